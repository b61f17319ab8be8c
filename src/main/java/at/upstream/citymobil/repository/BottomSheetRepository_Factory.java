package at.upstream.citymobil.repository;

import dagger.internal.Factory;

/**
 * Has no dependencies, so one shared factory instance serves every caller. Each get() still
 * returns a new BottomSheetStateHolder.
 */
public final class BottomSheetRepository_Factory implements Factory<BottomSheetStateHolder> {
    public static BottomSheetRepository_Factory create() {
        return InstanceHolder.getInstance();
    }

    public static BottomSheetStateHolder newInstance() {
        return new BottomSheetStateHolder();
    }

    @Override
    public BottomSheetStateHolder get() {
        return newInstance();
    }

    /**
     * The holder class loads on the first create(), so INSTANCE is built lazily.
     */
    public static final class InstanceHolder {
        public static final BottomSheetRepository_Factory INSTANCE = new BottomSheetRepository_Factory();

        private InstanceHolder() {}

        public static BottomSheetRepository_Factory getInstance() {
            return INSTANCE;
        }
    }
}

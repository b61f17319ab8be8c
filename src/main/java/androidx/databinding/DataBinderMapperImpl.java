package androidx.databinding;

/**
 * The app-wide mapper the data-binding compiler generates and DataBindingUtil loads by this name:
 * it hands layout lookups to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new at.upstream.citymobil.DataBinderMapperImpl());
    }
}

/*
 * Dagger factory that combines an MdlApi and an MDLStorage into a new MdlResourceRepository.
 * create keeps both providers; get reads the API provider first, then the storage provider, and
 * hands both to newInstance.
 */
package at.upstream.citymobil.repository;

import at.upstream.citymobil.storage.MDLStorage;

import api.MdlApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MdlResourceRepository_Factory implements Factory<MdlResourceRepository> {
    public final Provider<MdlApi> dataProvider;
    public final Provider<MDLStorage> storageProvider;

    public MdlResourceRepository_Factory(Provider<MdlApi> dataProvider, Provider<MDLStorage> storageProvider) {
        this.dataProvider = dataProvider;
        this.storageProvider = storageProvider;
    }

    public static MdlResourceRepository_Factory create(Provider<MdlApi> dataProvider, Provider<MDLStorage> storageProvider) {
        return new MdlResourceRepository_Factory(dataProvider, storageProvider);
    }

    /**
     * Builds the repository directly from ready values, bypassing the providers.
     */
    public static MdlResourceRepository newInstance(MdlApi data, MDLStorage storage) {
        return new MdlResourceRepository(data, storage);
    }

    @Override
    public MdlResourceRepository get() {
        return newInstance(dataProvider.get(), storageProvider.get());
    }
}

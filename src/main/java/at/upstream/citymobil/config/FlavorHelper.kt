package at.upstream.citymobil.config

object FlavorHelper {
    val isStore: Boolean
        get() = isFlavor("store")
    val isDev: Boolean
        get() = isFlavor("dev")

    /**
     * True only when the argument is "store". The result depends on nothing else.
     */
    private fun isFlavor(flavor: String): Boolean {
        return "store" == flavor
    }

    /* poor mans product flavor implementation */
    private fun isBrand(brand: String): Boolean {
        return "linzmobil" == brand
    }

    val isWienmobil: Boolean
        get() = isBrand("wienmobil")
    val isWienmobilLab: Boolean
        get() = isBrand("wienmobillab")

    /**
     * The linzmobil brand runs on the one transit backend (contact details from its locations).
     */
    fun isMonolithFlavor(): Boolean = isBrand("linzmobil")

    /**
     * The linzmobil brand shows campaigns and registrations next to its partners.
     */
    fun hasCampaigns(): Boolean = isBrand("linzmobil")

    /**
     * The linzmobil brand offers shop links and tickets under one action button.
     */
    fun isCombinedActionFlavor(): Boolean = isBrand("linzmobil")
}

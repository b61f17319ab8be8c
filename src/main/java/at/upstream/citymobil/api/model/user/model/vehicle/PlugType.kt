package at.upstream.citymobil.api.model.user.model.vehicle

/**
 * The charging plug of an electric vehicle, read by name.
 */
enum class PlugType {
    TYPE_1,
    TYPE_2,
    CCS,
    CHADEMO,
    SCHUKO
}

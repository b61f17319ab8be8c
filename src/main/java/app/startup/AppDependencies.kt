package app.startup

/**
 * What the app hands to its graph when it builds it (DaggerAppComponent.Builder.appDependencies).
 * The graph takes it as a required value and reads nothing from it.
 */
interface AppDependencies

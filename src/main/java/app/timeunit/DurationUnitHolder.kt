/*
 * Abstract base whose constructor takes a DurationUnit but keeps no property of it.
 */
package app.timeunit

import kotlin.time.DurationUnit

abstract class DurationUnitHolder(unit: DurationUnit)

package at.upstream.citymobil.common

import at.upstream.citymobil.api.model.lines.Operator

/**
 * The operator's pin pair of a table; a table built with withDefault gives its default for an
 * operator it does not list.
 */
fun Map<Operator?, MarkerIconPair>.forOperator(operator: Operator?): MarkerIconPair = getValue(operator)

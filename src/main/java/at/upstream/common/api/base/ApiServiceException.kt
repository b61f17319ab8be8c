/*
 * Carries a server BaseResponse as an unchecked exception whose message is that response's
 * toString().
 */
package at.upstream.common.api.base

data class ApiServiceException(val errorResponse: BaseResponse) : RuntimeException(errorResponse.toString())

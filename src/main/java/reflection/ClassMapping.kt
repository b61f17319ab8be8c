/*
 * Extension helpers that convert between Kotlin and Java class objects.
 */
package reflection

import kotlin.reflect.KClass

fun <T : Any> KClass<T>.getJavaClass(): Class<T> {
    return java
}

@Suppress("UNCHECKED_CAST")
fun <T : Any> KClass<T>.getJavaObjectType(): Class<T> {
    var jClass: Class<*> = java
    if (jClass.isPrimitive) {
        val name = jClass.name
        jClass = when (name) {
            "double" -> Double::class.javaObjectType
            "int" -> Int::class.javaObjectType
            "byte" -> Byte::class.javaObjectType
            "char" -> Char::class.javaObjectType
            "long" -> Long::class.javaObjectType
            "void" -> Void::class.java
            "boolean" -> Boolean::class.javaObjectType
            "float" -> Float::class.javaObjectType
            "short" -> Short::class.javaObjectType
            else -> jClass
        }
    }
    return jClass as Class<T>
}

@Suppress("UNCHECKED_CAST")
fun <T : Any> Class<T>.getKotlinClass(): KClass<T> {
    return (this as Class<Any>).kotlin as KClass<T>
}

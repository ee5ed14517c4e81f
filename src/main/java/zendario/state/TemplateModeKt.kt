/*
 * Tells whether a creation type is a Template, whatever its templateId is, even null.
 */
package zendario.state

fun CreationType.isTemplateMode(): Boolean {
    return this is Template
}

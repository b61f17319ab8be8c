/*
 * Serializes a built form into a JSONObject keyed by field name. It reads the current value of
 * each sendToServer field from its view in the order of views, and formats dates as ISO local
 * dates such as 2020-03-05.
 */
package at.upstream.layoutbuilder

import org.json.JSONObject
import org.threeten.bp.format.DateTimeFormatter

object LayoutUtil {
    fun toJson(layoutBuilder: LayoutBuilder): JSONObject {
        val json = JSONObject()
        val formatter = DateTimeFormatter.ISO_LOCAL_DATE
        layoutBuilder.views.forEach { (field, view) ->
            // only fields marked for sending are written
            if (field.sendToServer) {
                // Each view must be the class that matches its type, or the cast fails. A missing
                // date becomes an empty string, while a null select value or checkbox result is
                // passed to put as null, which removes the key. When two fields share a name, the
                // later value wins.
                when(field.fieldType) {
                    "DATE" ->
                        json.put(field.name, (view as LayoutViewDate).date?.format(formatter) ?: "")
                    "SELECT" ->
                        json.put(field.name, (view as LayoutViewSelect?)?.selectedValue?.id)
                    "CHECKBOX" ->
                        json.put(field.name, (view as LayoutViewCheckBox?)?.isBoxChecked())
                    else -> json.put(field.name, view.textValue)
                }
            }
        }
        return json
    }
}

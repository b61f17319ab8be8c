/*
 * Turns a list of notification messages into Epoxy traffic-info detail rows. setItems stores the
 * list and requests a model build, and buildModels maps each message through
 * getTrafficInfoUiModelFromMessage. Because messages is lateinit, setItems must run before any
 * model build.
 */
package at.upstream.citymobil.feature.notifications

import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.notifications.Message
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfoDetail
import at.upstream.citymobil.feature.disruptions.common.epoxy.TrafficInfoDetailModel_
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import com.airbnb.epoxy.EpoxyController
import org.threeten.bp.DateTimeUtils
import java.util.UUID

class NotificationController : EpoxyController() {

  private lateinit var messages: List<Message>

  override fun buildModels() {
    // Every row except the last gets a divider, so with three messages only indexes 0 and 1 show
    // one. Each id gets a random UUID appended, so the ids change on every build, even for the
    // same message.
    messages.forEachIndexed { index, message ->
      TrafficInfoDetailModel_()
        .id("TrafficInfo-${message.subject}" + UUID.randomUUID())
        .info(getTrafficInfoUiModelFromMessage(message))
        .showTimeInterval(true)
        .showIcon(false)
        .showDivider(!(index == messages.lastIndex))
        .addTo(this)
    }
  }

  /**
   * Each newline in the subject becomes a space so the title stays on one line. If relatedTopics
   * is null, lines is null too.
   */
  fun getTrafficInfoUiModelFromMessage(message: Message): TrafficInfoUiModel = TrafficInfoUiModel(
    details = TrafficInfoDetail(
      timeStarted = DateTimeUtils.toDate(message.messageTime.toInstant()),
    ),
    title = message.subject?.replace("[\\n]".toRegex(), " "),
    description = message.message,
    lines = message.relatedTopics?.map { topic ->
      Line(topic.name, topic.name, topic.mapVehicleType())
    }
  )

  fun setItems(messages: List<Message>) {
    this.messages = messages
    requestModelBuild()
  }
}

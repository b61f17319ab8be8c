package app.license;

// One entry of the client session's command queue: a name and its value (app.detect.MessageModel makes them
// from the device checks' warnings).
public class MessageItem
{
    public String name;
    public String value;

    public MessageItem(String name, String value)
    {
	this.name = name;
	this.value = value;
    }
}

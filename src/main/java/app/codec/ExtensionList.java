package app.codec;

public class ExtensionList
{
}

package app.codec;

public class ExtendedRecord extends BigEndianValue
{
}

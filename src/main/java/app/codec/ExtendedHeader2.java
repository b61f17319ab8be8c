/*
 * Subtype of FixedBytesField that inherits all its behavior and adds no members.
 */
package app.codec;

public class ExtendedHeader2 extends FixedBytesField
{
}

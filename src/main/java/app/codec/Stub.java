/*
 * Empty class with no members or behavior of its own.
 */
package app.codec;

public class
Stub
{}

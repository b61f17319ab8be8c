/*
 * Subclass of CompoundFilter that adds nothing and inherits all its behavior.
 */
package app.codec;

public class
WrapperStub
extends CompoundFilter
{}

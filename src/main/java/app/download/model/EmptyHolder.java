/*
 * Declares a class with no members beyond the implicit default constructor.
 */
package app.download.model;

public class EmptyHolder {}

/*
 * Empty class that declares no fields or methods of its own.
 */
package app.runtime;

public class Marker {
}

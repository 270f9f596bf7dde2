/*
 * An empty final class with no fields or methods.
 */
package com.solnevio.installer.util;

public final class EmptyStub {
}

/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.media.FormaTV.utils;

class EmptyHolder {

}

/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.evvoro.americankeyboard;

class EmptyPlaceholder {
}

/*
 * An empty package-private class with no fields or methods.
 */
package com.welvono.t3l.widget;

class Marker {

}

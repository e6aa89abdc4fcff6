/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.welvono.t3l.objets.applink;

class AppLinkPlaceholder {
}

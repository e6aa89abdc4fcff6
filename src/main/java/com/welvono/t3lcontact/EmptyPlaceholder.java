/*
 * Declares a package-private class with no fields or methods.
 */
package com.welvono.t3lcontact;

class EmptyPlaceholder
{
}

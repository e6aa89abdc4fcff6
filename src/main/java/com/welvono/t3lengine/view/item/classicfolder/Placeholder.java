/*
 * Declares an empty package-private class with no members.
 */
package com.welvono.t3lengine.view.item.classicfolder;

class Placeholder {

}

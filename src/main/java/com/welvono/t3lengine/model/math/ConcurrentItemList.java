/*
 * A copy-on-write list: every write copies the array, and iterators see a fixed snapshot.
 */
package com.welvono.t3lengine.model.math;

import java.util.concurrent.CopyOnWriteArrayList;

public class ConcurrentItemList<T> extends CopyOnWriteArrayList<T> {

}

package com.welvono.t3lengine.controller.contacts;

import java.util.ArrayList;

/**
 * A named ArrayList of MiniCallLog entries that adds no behaviour of its own.
 */
public class MiniCallLogList extends ArrayList<MiniCallLog> {

}

/*
 * Sorts map entries by key in String order, so "amount" comes before "order_id"; a key that is not
 * a String throws ClassCastException.
 */
package com.zentero.qcoinpay;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders map entries by their String keys.
 */
final class EntryKeyComparator implements Comparator<Map.Entry> {
  EntryKeyComparator(QcoinActivity activity) {
  }

  @Override
  public final int compare(Map.Entry a, Map.Entry b) {
    return ((String) a.getKey()).compareTo((String) b.getKey());
  }
}

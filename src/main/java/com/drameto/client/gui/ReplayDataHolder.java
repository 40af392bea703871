/*
 * Holds one public, static, mutable ReplayData slot; never instantiated.
 */
package com.drameto.client.gui;

import com.drameto.record.ReplayData;

public final class ReplayDataHolder {

   public static ReplayData pendingSave;

   private ReplayDataHolder() {
   }
}

/*
 * Wire enum whose constants carry fixed integers, encoded as varints. fromValue scans every
 * constant and returns null for an unlisted number, so fromValue(2) gives SOURCE_CHECK_TOKEN_STATE
 * and fromValue(3) gives null.
 */
package com.tencent.spp_rpc.bazel;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Why a refresh is sent.
 */
public enum RefreshSource implements WireEnum {
  SOURCE_NORMAL(0),

  SOURCE_QUICK_LOGIN(1),

  SOURCE_CHECK_TOKEN_STATE(2);

  public static final ProtoAdapter<RefreshSource> ADAPTER = ProtoAdapter.newEnumAdapter(RefreshSource.class);

  public final int value;

  RefreshSource(int value) {
    this.value = value;
  }

  public static RefreshSource fromValue(int value) {
    for (RefreshSource item : values()) {
      if (item.value == value) {
        return item;
      }
    }
    return null;
  }

  @Override
  public int getValue() {
    return value;
  }
}

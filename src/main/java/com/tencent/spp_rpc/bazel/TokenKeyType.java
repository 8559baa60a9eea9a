/*
 * Wire enum of seven credential kinds numbered 0 to 6 in declared order. fromValue scans all
 * constants and returns null for any other number, so fromValue(6) gives
 * TOKEN_KEY_TYPE_VIDEO_SERVER_TOKEN and fromValue(7) gives null.
 */
package com.tencent.spp_rpc.bazel;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * What a CurLoginToken holds.
 */
public enum TokenKeyType implements WireEnum {
  TOKEN_KEY_TYPE_UNSPECIFIED(0),

  TOKEN_KEY_TYPE_QQ_HULIAN(1),

  TOKEN_KEY_TYPE_QQ_CODE(2),

  TOKEN_KEY_TYPE_WX_CODE(3),

  TOKEN_KEY_TYPE_WX_TOKEN(4),

  TOKEN_KEY_TYPE_VUID(5),

  TOKEN_KEY_TYPE_VIDEO_SERVER_TOKEN(6);

  public static final ProtoAdapter<TokenKeyType> ADAPTER = ProtoAdapter.newEnumAdapter(TokenKeyType.class);

  public final int value;

  TokenKeyType(int value) {
    this.value = value;
  }

  public static TokenKeyType fromValue(int value) {
    for (TokenKeyType item : values()) {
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

/*
 * Wire enum mapping three channels to the values 0, 1 and 2. fromValue scans values() and returns
 * null for a number with no constant, such as 3.
 */
package com.tencent.spp_rpc.bazel;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Which channel a ticket is asked for.
 */
public enum UserType implements WireEnum {
  USER_TYPE_UNSPECIFIED(0),

  USER_TYPE_QQ(1),

  USER_TYPE_WECHAT(2);

  public static final ProtoAdapter<UserType> ADAPTER = ProtoAdapter.newEnumAdapter(UserType.class);

  public final int value;

  UserType(int value) {
    this.value = value;
  }

  public static UserType fromValue(int value) {
    for (UserType item : values()) {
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

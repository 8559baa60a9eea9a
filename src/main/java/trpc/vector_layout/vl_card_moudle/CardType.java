/*
 * Maps the two card kinds to protobuf enum numbers 0 and 1, which the enum adapter reads through
 * getValue.
 */
package trpc.vector_layout.vl_card_moudle;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum CardType implements WireEnum {
  SINGLE_CARD(0),

  FULL_CARD(1);

  public static final ProtoAdapter<CardType> ADAPTER = ProtoAdapter.newEnumAdapter(CardType.class);

  public final int value;

  CardType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}

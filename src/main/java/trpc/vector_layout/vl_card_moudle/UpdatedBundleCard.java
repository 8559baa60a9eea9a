/*
 * Defines a Wire protobuf message pairing a last resource version string with a repeated list of
 * VlCard entries, together with its adapter and builder; the response above holds these as its map
 * values. Decode collects tag-1 and tag-2 records into an UpdatedBundleCardBuilder and then builds
 * the message. encodedSize and encode go over the same two fields in tag order and then append the
 * unknown fields.
 */
package trpc.vector_layout.vl_card_moudle;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class UpdatedBundleCard extends Message<UpdatedBundleCard, UpdatedBundleCard.UpdatedBundleCardBuilder> {
	private static final long serialVersionUID = 0L;

	@WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=1)
	public final String lastResourceVersion;

	/**
	 * Each element is a separate tag-2 record. The builder starts this list empty, so messages
	 * built through it never hold null.
	 */
	@WireField(adapter="trpc.vector_layout.vl_card_moudle.VlCard#ADAPTER", tag=2, label=WireField.Label.REPEATED)
	public final List<VlCard> updatedBundleCards;

	public UpdatedBundleCard(String lastResourceVersion, List<VlCard> updatedBundleCards, ByteString bs) {
		super(ADAPTER, bs);
		this.lastResourceVersion = lastResourceVersion;
		this.updatedBundleCards = Internal.immutableCopyOf("updated_bundle_cards", updatedBundleCards);
	}

	@Override
	public UpdatedBundleCardBuilder newBuilder() {
		UpdatedBundleCardBuilder builder = new UpdatedBundleCardBuilder();
		builder.lastResourceVersion = lastResourceVersion;
		builder.updatedBundleCards = Internal.copyOf("updated_bundle_cards", updatedBundleCards);
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) return true;
		if (!(other instanceof UpdatedBundleCard)) return false;
		UpdatedBundleCard o = (UpdatedBundleCard)other;
		// List equality compares position by position, so two messages with the same cards in a
		// different order are not equal.
		return unknownFields().equals(o.unknownFields())
				&& Internal.equals(lastResourceVersion, o.lastResourceVersion)
				&& updatedBundleCards.equals(o.updatedBundleCards);
	}

	@Override
	public int hashCode() {
		// 0 means the hash is not yet computed. Example: unknown-field hash 2, lastResourceVersion
		// null and an empty list (hash 1) give 2*37+0=74 and then 74*37+1=2739.
		int result = hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			result = result * 37 + (lastResourceVersion != null ? lastResourceVersion.hashCode() : 0);
			result = result * 37 + updatedBundleCards.hashCode();
			hashCode = result;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// With lastResourceVersion "v1" and no cards, this prints
		// UpdatedBundleCard{last_resource_version=v1}.
		if (lastResourceVersion != null) builder.append(", last_resource_version=").append(lastResourceVersion);
		if (!updatedBundleCards.isEmpty()) builder.append(", updated_bundle_cards=").append(updatedBundleCards);
		return builder.replace(0, 2, "UpdatedBundleCard{").append('}').toString();
	}

	public static final ProtoAdapter<UpdatedBundleCard> ADAPTER = new UpdatedBundleCardAdapter();

	public static final class UpdatedBundleCardAdapter extends ProtoAdapter<UpdatedBundleCard> {
		public UpdatedBundleCardAdapter() {
			super(FieldEncoding.LENGTH_DELIMITED, UpdatedBundleCard.class);
		}

		@Override
		public int encodedSize(UpdatedBundleCard value) {
			// This uses the same null check and repeated adapter as encode, so a containing
			// message's length prefix matches the bytes written.
			return (value.lastResourceVersion != null ? STRING.encodedSizeWithTag(1, value.lastResourceVersion) : 0)
					+ VlCard.ADAPTER.asRepeated().encodedSizeWithTag(2, value.updatedBundleCards)
					+ value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer, UpdatedBundleCard value) throws IOException {
			// A null version is skipped, and an empty card list writes nothing for tag 2.
			if (value.lastResourceVersion != null) STRING.encodeWithTag(writer, 1, value.lastResourceVersion);
			VlCard.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.updatedBundleCards);
			writer.writeBytes(value.unknownFields());
		}

		@Override
		public UpdatedBundleCard decode(ProtoReader reader) throws IOException {
			UpdatedBundleCardBuilder builder = new UpdatedBundleCardBuilder();
			long token = reader.beginMessage();
			for (int tag; (tag = reader.nextTag()) != -1;) {
				switch (tag) {
					case 1: builder.lastResourceVersion = STRING.decode(reader); break;
					// Cards are appended in the order their records arrive, and a second tag-1
					// record replaces the version.
					case 2: builder.updatedBundleCards.add(VlCard.ADAPTER.decode(reader)); break;
					default: {
						// Unknown tags are kept with their wire encoding, and encode writes them
						// out again.
						FieldEncoding fieldEncoding = reader.peekFieldEncoding();
						Object value = fieldEncoding.rawProtoAdapter().decode(reader);
						builder.addUnknownField(tag, fieldEncoding, value);
					}
				}
			}
			reader.endMessage(token);
			return builder.build();
		}

		@Override
		public UpdatedBundleCard redact(UpdatedBundleCard value) {
			UpdatedBundleCardBuilder builder = value.newBuilder();
			// Each card is redacted through VlCard's adapter and unknown fields are dropped.
			// lastResourceVersion is kept as it is.
			Internal.redactElements(builder.updatedBundleCards, VlCard.ADAPTER);
			builder.clearUnknownFields();
			return builder.build();
		}
	}

	public static final class UpdatedBundleCardBuilder extends Message.Builder<UpdatedBundleCard, UpdatedBundleCardBuilder> {
		public String lastResourceVersion;

		public List<VlCard> updatedBundleCards;

		public UpdatedBundleCardBuilder() {
			// Starting with an empty mutable list lets decode add cards without a null check.
			updatedBundleCards = Internal.newMutableList();
		}

		@Override
		public UpdatedBundleCard build() {
			// buildUnknownFields supplies the unknown tags collected by decode, so they travel
			// with the built message.
			return new UpdatedBundleCard(lastResourceVersion, updatedBundleCards, super.buildUnknownFields());
		}
	}
}

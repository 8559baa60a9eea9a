/*
 * Defines a Wire protobuf message holding a return code, an error message and two string-keyed
 * maps of UpdatedBundleCard values, together with its adapter and builder. ResponseAdapter creates
 * one map adapter per map field and reuses it in encodedSize, encode and decode, so sizing and
 * writing stay in step. Decoding fills a ResponseBuilder tag by tag and then builds the message.
 * Encoding writes tags 1 to 4 in order and then any unknown fields kept from the input.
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
import java.util.Map;

import okio.ByteString;

public final class GetUpdatedPackageByResourceVersionResponse extends Message<GetUpdatedPackageByResourceVersionResponse, GetUpdatedPackageByResourceVersionResponse.ResponseBuilder> {
	private static final long serialVersionUID = 0L;

	/**
	 * The field is boxed so that an absent return code is null and is neither sized nor written,
	 * unlike an explicit 0, which is written.
	 */
	@WireField(adapter="com.squareup.wire.ProtoAdapter#INT32", tag=1)
	public final Integer retCode;

	@WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=2)
	public final String errMsg;

	/**
	 * A map field has no REPEATED label. On the wire, each entry is its own tag-3 record holding a
	 * key and a value.
	 */
	@WireField(adapter="trpc.vector_layout.vl_card_moudle.UpdatedBundleCard#ADAPTER", keyAdapter="com.squareup.wire.ProtoAdapter#STRING", tag=3)
	public final Map<String, UpdatedBundleCard> succUpdateCards;

	@WireField(adapter="trpc.vector_layout.vl_card_moudle.UpdatedBundleCard#ADAPTER", keyAdapter="com.squareup.wire.ProtoAdapter#STRING", tag=4)
	public final Map<String, UpdatedBundleCard> failUpdateCards;

	/**
	 * The builder starts both maps empty, so messages built through it never hold a null map.
	 */
	public GetUpdatedPackageByResourceVersionResponse(Integer retCode, String errMsg, Map<String, UpdatedBundleCard> succUpdateCards, Map<String, UpdatedBundleCard> failUpdateCards, ByteString bs) {
		super(ADAPTER, bs);
		this.retCode = retCode;
		this.errMsg = errMsg;
		this.succUpdateCards = Internal.immutableCopyOf("succ_update_cards", succUpdateCards);
		this.failUpdateCards = Internal.immutableCopyOf("fail_update_cards", failUpdateCards);
	}

	@Override
	public ResponseBuilder newBuilder() {
		ResponseBuilder builder = new ResponseBuilder();
		builder.retCode = retCode;
		builder.errMsg = errMsg;
		builder.succUpdateCards = Internal.copyOf("succ_update_cards", succUpdateCards);
		builder.failUpdateCards = Internal.copyOf("fail_update_cards", failUpdateCards);
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) return true;
		if (!(other instanceof GetUpdatedPackageByResourceVersionResponse)) return false;
		GetUpdatedPackageByResourceVersionResponse o = (GetUpdatedPackageByResourceVersionResponse)other;
		// Maps compare entry by entry, so the order in which the builder filled them does not
		// affect equality or hashCode.
		return unknownFields().equals(o.unknownFields())
				&& Internal.equals(retCode, o.retCode)
				&& Internal.equals(errMsg, o.errMsg)
				&& succUpdateCards.equals(o.succUpdateCards)
				&& failUpdateCards.equals(o.failUpdateCards);
	}

	@Override
	public int hashCode() {
		// This uses the same caching as the request, where 0 means not yet computed. Example:
		// unknown-field hash 3, retCode 7, errMsg null and both maps empty (hash 0) give
		// 3*37+7=118, 118*37=4366, 4366*37=161542 and 161542*37=5977054.
		int result = hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
			result = result * 37 + (errMsg != null ? errMsg.hashCode() : 0);
			result = result * 37 + succUpdateCards.hashCode();
			result = result * 37 + failUpdateCards.hashCode();
			hashCode = result;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Empty maps are left out like null scalars. The leading ", " is replaced by the class
		// name, so a retCode of 0 alone prints
		// GetUpdatedPackageByResourceVersionResponse{ret_code=0}.
		if (retCode != null) builder.append(", ret_code=").append(retCode);
		if (errMsg != null) builder.append(", err_msg=").append(errMsg);
		if (!succUpdateCards.isEmpty()) builder.append(", succ_update_cards=").append(succUpdateCards);
		if (!failUpdateCards.isEmpty()) builder.append(", fail_update_cards=").append(failUpdateCards);
		return builder.replace(0, 2, "GetUpdatedPackageByResourceVersionResponse{").append('}').toString();
	}

	public static final ProtoAdapter<GetUpdatedPackageByResourceVersionResponse> ADAPTER = new ResponseAdapter();

	public static final class ResponseAdapter extends ProtoAdapter<GetUpdatedPackageByResourceVersionResponse> {
		/**
		 * Each map adapter writes a map as a series of key/value entry records under whatever tag
		 * it is given.
		 */
		public final ProtoAdapter<Map<String, UpdatedBundleCard>> succUpdateCards = ProtoAdapter.newMapAdapter(STRING, UpdatedBundleCard.ADAPTER);
		public final ProtoAdapter<Map<String, UpdatedBundleCard>> failUpdateCards = ProtoAdapter.newMapAdapter(STRING, UpdatedBundleCard.ADAPTER);

		public ResponseAdapter() {
			super(FieldEncoding.LENGTH_DELIMITED, GetUpdatedPackageByResourceVersionResponse.class);
		}

		@Override
		public int encodedSize(GetUpdatedPackageByResourceVersionResponse value) {
			// The map sizes come from the same adapters that encode uses, so the total matches the
			// bytes written. An empty map contributes 0.
			return (value.retCode != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.retCode) : 0)
					+ (value.errMsg != null ? STRING.encodedSizeWithTag(2, value.errMsg) : 0)
					+ this.succUpdateCards.encodedSizeWithTag(3, value.succUpdateCards)
					+ this.failUpdateCards.encodedSizeWithTag(4, value.failUpdateCards)
					+ value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer, GetUpdatedPackageByResourceVersionResponse value) throws IOException {
			if (value.retCode != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.retCode);
			if (value.errMsg != null) STRING.encodeWithTag(writer, 2, value.errMsg);
			this.succUpdateCards.encodeWithTag(writer, 3, value.succUpdateCards);
			this.failUpdateCards.encodeWithTag(writer, 4, value.failUpdateCards);
			writer.writeBytes(value.unknownFields());
		}

		@Override
		public GetUpdatedPackageByResourceVersionResponse decode(ProtoReader reader) throws IOException {
			ResponseBuilder builder = new ResponseBuilder();
			long token = reader.beginMessage();
			for (int tag; (tag = reader.nextTag()) != -1;) {
				switch (tag) {
					// A repeated tag 1 or 2 overwrites the earlier value.
					case 1: builder.retCode = ProtoAdapter.INT32.decode(reader); break;
					case 2: builder.errMsg = STRING.decode(reader); break;
					// putAll merges what the map adapter decodes from one record into the
					// builder's map, so a key that appears in two records keeps the later value.
					case 3: builder.succUpdateCards.putAll(this.succUpdateCards.decode(reader)); break;
					case 4: builder.failUpdateCards.putAll(this.failUpdateCards.decode(reader)); break;
					default: {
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
		public GetUpdatedPackageByResourceVersionResponse redact(GetUpdatedPackageByResourceVersionResponse value) {
			ResponseBuilder builder = value.newBuilder();
			// Every value in both maps is redacted through UpdatedBundleCard's adapter. Keys,
			// retCode and errMsg are kept, and unknown fields are dropped.
			Internal.redactElements(builder.succUpdateCards, UpdatedBundleCard.ADAPTER);
			Internal.redactElements(builder.failUpdateCards, UpdatedBundleCard.ADAPTER);
			builder.clearUnknownFields();
			return builder.build();
		}
	}

	public static final class ResponseBuilder extends Message.Builder<GetUpdatedPackageByResourceVersionResponse, ResponseBuilder> {
		public Integer retCode;

		public String errMsg;

		public Map<String, UpdatedBundleCard> succUpdateCards;

		public Map<String, UpdatedBundleCard> failUpdateCards;

		public ResponseBuilder() {
			// Both maps start empty and mutable, so decode can putAll into them without a null
			// check.
			succUpdateCards = Internal.newMutableMap();
			failUpdateCards = Internal.newMutableMap();
		}

		@Override
		public GetUpdatedPackageByResourceVersionResponse build() {
			return new GetUpdatedPackageByResourceVersionResponse(retCode, errMsg, succUpdateCards, failUpdateCards, super.buildUnknownFields());
		}
	}
}

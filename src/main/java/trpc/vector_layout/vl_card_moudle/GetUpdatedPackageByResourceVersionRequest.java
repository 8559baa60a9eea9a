/*
 * Defines a Wire protobuf message that carries a scene type, an app id, repeated bundle entries,
 * an app version and a device id, together with its binary adapter and its builder. A caller fills
 * a RequestBuilder and calls build; the adapter's decode does the same while it reads tags 1 to 5.
 * The adapter's encodedSize and encode walk the same fields in tag order with the same null
 * checks, so the size computed first matches the bytes written. Tags the code does not know are
 * kept as unknown fields and written back after the known ones.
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

public final class GetUpdatedPackageByResourceVersionRequest extends Message<GetUpdatedPackageByResourceVersionRequest, GetUpdatedPackageByResourceVersionRequest.RequestBuilder> {
	private static final long serialVersionUID = 0L;

	/**
	 * Null means the field was absent. A number that SceneType does not list also leaves it null,
	 * and that number is kept in unknownFields.
	 */
	@WireField(adapter="trpc.vector_layout.vl_card_moudle.SceneType#ADAPTER", tag=1)
	public final SceneType sceneType;

	@WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=2)
	public final String appId;

	/**
	 * The builder starts this as an empty list, so messages built through it never hold a null
	 * list. An empty list adds nothing to the size or the encoded bytes.
	 */
	@WireField(adapter="trpc.vector_layout.vl_card_moudle.BundleInfo#ADAPTER", tag=3, label=WireField.Label.REPEATED)
	public final List<BundleInfo> bundles;

	@WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=4)
	public final String appVersion;

	@WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=5)
	public final String deviceId;

	static {
		SceneType type = SceneType.COMMON_SCENE;
	}

	/**
	 * bs holds the unknown-field bytes handed to Message. equals, hashCode and encode all read
	 * them back through unknownFields().
	 */
	public GetUpdatedPackageByResourceVersionRequest(SceneType sceneType, String appId, List<BundleInfo> bundles, String appVersion, String deviceId, ByteString bs) {
		super(ADAPTER, bs);
		this.sceneType = sceneType;
		this.appId = appId;
		this.bundles = Internal.immutableCopyOf("bundles", bundles);
		this.appVersion = appVersion;
		this.deviceId = deviceId;
	}

	@Override
	public RequestBuilder newBuilder() {
		// Every field and the unknown fields are carried over, so calling build right after
		// newBuilder gives a message that equals this one.
		RequestBuilder builder = new RequestBuilder();
		builder.sceneType = sceneType;
		builder.appId = appId;
		builder.bundles = Internal.copyOf("bundles", bundles);
		builder.appVersion = appVersion;
		builder.deviceId = deviceId;
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) return true;
		if (!(other instanceof GetUpdatedPackageByResourceVersionRequest)) return false;
		GetUpdatedPackageByResourceVersionRequest o = (GetUpdatedPackageByResourceVersionRequest)other;
		// Unknown fields are part of equality, so two requests that differ only in unrecognised
		// tags are not equal.
		return unknownFields().equals(o.unknownFields())
				&& Internal.equals(sceneType, o.sceneType)
				&& Internal.equals(appId, o.appId)
				&& bundles.equals(o.bundles)
				&& Internal.equals(appVersion, o.appVersion)
				&& Internal.equals(deviceId, o.deviceId);
	}

	@Override
	public int hashCode() {
		// hashCode is the cache field inherited from Message, and 0 means not yet computed. Each
		// step multiplies by 37 and adds the next field's hash, or 0 for null. Example:
		// unknown-field hash 1, sceneType hash 5, the other fields null and the empty bundles hash
		// 1 give 1*37+5=42, 42*37=1554, 1554*37+1=57499, 57499*37=2127463 and 2127463*37=78716131.
		// Int overflow wraps silently.
		int result = hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			result = result * 37 + (sceneType != null ? sceneType.hashCode() : 0);
			result = result * 37 + (appId != null ? appId.hashCode() : 0);
			result = result * 37 + bundles.hashCode();
			result = result * 37 + (appVersion != null ? appVersion.hashCode() : 0);
			result = result * 37 + (deviceId != null ? deviceId.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Each present field is written with a leading ", ". The final replace swaps those two
		// characters for the class name and a brace, so appId "a" alone prints
		// GetUpdatedPackageByResourceVersionRequest{app_id=a}.
		if (sceneType != null) builder.append(", scene_type=").append(sceneType);
		if (appId != null) builder.append(", app_id=").append(appId);
		if (!bundles.isEmpty()) builder.append(", bundles=").append(bundles);
		if (appVersion != null) builder.append(", app_version=").append(appVersion);
		if (deviceId != null) builder.append(", device_id=").append(deviceId);
		return builder.replace(0, 2, "GetUpdatedPackageByResourceVersionRequest{").append('}').toString();
	}

	/**
	 * This is built during class initialisation, and every constructor passes it to Message.
	 */
	public static final ProtoAdapter<GetUpdatedPackageByResourceVersionRequest> ADAPTER = new RequestAdapter();

	public static final class RequestAdapter extends ProtoAdapter<GetUpdatedPackageByResourceVersionRequest> {
		public RequestAdapter() {
			// LENGTH_DELIMITED because a nested message is written as a length prefix followed by
			// its bytes.
			super(FieldEncoding.LENGTH_DELIMITED, GetUpdatedPackageByResourceVersionRequest.class);
		}

		@Override
		public int encodedSize(GetUpdatedPackageByResourceVersionRequest value) {
			// This must add up exactly what encode writes, using the same null checks and the same
			// repeated adapter, because a containing message uses this size as its length prefix.
			return (value.sceneType != null ? SceneType.ADAPTER.encodedSizeWithTag(1, value.sceneType) : 0)
					+ (value.appId != null ? STRING.encodedSizeWithTag(2, value.appId) : 0)
					+ BundleInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.bundles)
					+ (value.appVersion != null ? STRING.encodedSizeWithTag(4, value.appVersion) : 0)
					+ (value.deviceId != null ? STRING.encodedSizeWithTag(5, value.deviceId) : 0)
					+ value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer, GetUpdatedPackageByResourceVersionRequest value) throws IOException {
			if (value.sceneType != null) SceneType.ADAPTER.encodeWithTag(writer, 1, value.sceneType);
			if (value.appId != null) STRING.encodeWithTag(writer, 2, value.appId);
			// Each bundle becomes its own tag-3 record, in list order.
			BundleInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.bundles);
			if (value.appVersion != null) STRING.encodeWithTag(writer, 4, value.appVersion);
			if (value.deviceId != null) STRING.encodeWithTag(writer, 5, value.deviceId);
			writer.writeBytes(value.unknownFields());
		}

		@Override
		public GetUpdatedPackageByResourceVersionRequest decode(ProtoReader reader) throws IOException {
			RequestBuilder builder = new RequestBuilder();
			// beginMessage returns a token that endMessage must receive after nextTag returns -1
			// at the end of this message.
			long token = reader.beginMessage();
			for (int tag; (tag = reader.nextTag()) != -1;) {
				switch (tag) {
					// An enum number missing from SceneType throws EnumConstantNotFoundException.
					// Catching it keeps the number as an unknown varint on tag 1, so encode writes
					// it back while sceneType stays null.
					case 1: try { builder.sceneType = SceneType.ADAPTER.decode(reader); } catch (EnumConstantNotFoundException e) { builder.addUnknownField(tag, FieldEncoding.VARINT, (long)e.value); } break;
					case 2: builder.appId = STRING.decode(reader); break;
					// Each tag-3 record appends one bundle, so bundles keep their wire order. For
					// the single-valued tags, a later occurrence overwrites an earlier one.
					case 3: builder.bundles.add(BundleInfo.ADAPTER.decode(reader)); break;
					case 4: builder.appVersion = STRING.decode(reader); break;
					case 5: builder.deviceId = STRING.decode(reader); break;
					default: {
						// The raw adapter for the tag's wire encoding reads the value as it is, so
						// fields this code does not know survive a decode and re-encode.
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
		public GetUpdatedPackageByResourceVersionRequest redact(GetUpdatedPackageByResourceVersionRequest value) {
			// This starts from a builder holding all the fields, redacts each bundle through
			// BundleInfo's adapter and drops the unknown fields. The scalar fields pass through
			// unchanged.
			RequestBuilder builder = value.newBuilder();
			Internal.redactElements(builder.bundles, BundleInfo.ADAPTER);
			builder.clearUnknownFields();
			return builder.build();
		}
	}

	public static final class RequestBuilder extends Message.Builder<GetUpdatedPackageByResourceVersionRequest, RequestBuilder> {
		public SceneType sceneType;

		public String appId;

		public List<BundleInfo> bundles;

		public String appVersion;

		public String deviceId;

		public RequestBuilder() {
			// Starting with an empty mutable list lets decode add bundles without a null check.
			bundles = Internal.newMutableList();
		}

		@Override
		public GetUpdatedPackageByResourceVersionRequest build() {
			// buildUnknownFields gathers everything added through addUnknownField, such as the
			// enum numbers kept by decode.
			return new GetUpdatedPackageByResourceVersionRequest(sceneType, appId, bundles, appVersion, deviceId, super.buildUnknownFields());
		}
	}
}

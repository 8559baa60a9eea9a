/*
 * Declares the head messages of the highway upload protocol as nested PB-micro classes. A request
 * head bundles the common head, a segment head, a login signature head and access info. A response
 * head carries the common and segment heads plus error, retry, timing and result fields. Each
 * class lists its tag numbers and field names together in a static field map, and its public field
 * objects hold the values.
 */
package com.tencent.highway.protocol;

import protobuf.field.BytesField;
import protobuf.field.Int32Field;
import protobuf.field.Int64Field;
import protobuf.field.MicroMessage;
import protobuf.field.UInt32Field;

/**
 * The highway upload protocol heads (PB-micro messages). A frame is 0x28, head length, body length,
 * head, body, 0x29 (see highway.codec.Codec).
 */
public final class CSDataHighwayHead {

    /** Common head of every request and response. */
    public static final class DataHighwayHead extends MicroMessage<DataHighwayHead> {
        /**
         * Tags and names are paired by position, so tag 1 is uint32_version and tag 8 is
         * uint32_command_id. Every class here keeps both arrays the same length and declares one
         * public field for each listed name.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{1, 2, 3, 4, 5, 6, 7, 8}, new String[]{"uint32_version", "bytes_uin", "bytes_command", "uint32_seq", "uint32_retry_times", "uint32_appid", "uint32_dataflag", "uint32_command_id"}, DataHighwayHead.class);
        /**
         * Every numeric field in these heads starts at 0, and every bytes field starts as its own
         * new BytesField.
         */
        public final UInt32Field uint32_version = new UInt32Field(0, false);
        public final BytesField bytes_uin = new BytesField();
        public final BytesField bytes_command = new BytesField();
        public final UInt32Field uint32_seq = new UInt32Field(0, false);
        public final UInt32Field uint32_retry_times = new UInt32Field(0, false);
        public final UInt32Field uint32_appid = new UInt32Field(0, false);
        public final UInt32Field uint32_dataflag = new UInt32Field(0, false);
        public final UInt32Field uint32_command_id = new UInt32Field(0, false);
    }

    /** One segment of a file: where it lies, its checksums, and the server's answer for it (rtcode, flag bit 0 = file complete, cache address). */
    public static final class SegHead extends MicroMessage<SegHead> {
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9}, new String[]{"uint64_filesize", "uint64_dataoffset", "uint32_datalength", "uint32_rtcode", "uint32_flag", "bytes_md5", "bytes_file_md5", "uint32_cache_addr", "uint32_cache_port"}, SegHead.class);
        /**
         * The segment is the uint32_datalength bytes that start at uint64_dataoffset in a file of
         * uint64_filesize bytes. For example, a 3000000-byte file cut into 1048576-byte segments
         * has its third segment at offset 2097152, with length 902848.
         */
        public final Int64Field uint64_filesize = new Int64Field(0L, false);
        public final Int64Field uint64_dataoffset = new Int64Field(0L, false);
        public final UInt32Field uint32_datalength = new UInt32Field(0, false);
        public final UInt32Field uint32_rtcode = new UInt32Field(0, false);
        public final UInt32Field uint32_flag = new UInt32Field(0, false);
        public final BytesField bytes_md5 = new BytesField();
        public final BytesField bytes_file_md5 = new BytesField();
        public final UInt32Field uint32_cache_addr = new UInt32Field(0, false);
        public final UInt32Field uint32_cache_port = new UInt32Field(0, false);
    }

    /** Login signature head; the upload sends none. */
    public static final class LoginSigHead extends MicroMessage<LoginSigHead> {
        /**
         * Both arrays are empty, so this head declares no fields and there is nothing in it to
         * fill.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{}, new String[]{}, LoginSigHead.class);
    }

    /** The video the upload belongs to. */
    public static final class VidInfo extends MicroMessage<VidInfo> {
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{1, 2}, new String[]{"uint64_vuid", "bytes_title"}, VidInfo.class);
        /**
         * Fields named uint64_ are held in Int64Field, that is as Java long values, the same as
         * the SegHead sizes and offsets.
         */
        public final Int64Field uint64_vuid = new Int64Field(0L, false);
        public final BytesField bytes_title = new BytesField();
    }

    /** Business access of an upload. */
    public static final class AccessInfo extends MicroMessage<AccessInfo> {
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{1, 2, 3, 4, 5}, new String[]{"uint32_bizid", "bytes_serviceid", "bytes_reqid", "bytes_biztoken", "msg_vidinfo"}, AccessInfo.class);
        public final UInt32Field uint32_bizid = new UInt32Field(0, false);
        public final BytesField bytes_serviceid = new BytesField();
        public final BytesField bytes_reqid = new BytesField();
        public final BytesField bytes_biztoken = new BytesField();
        /**
         * The nested message is created together with its parent, and the field is final, so
         * msg_vidinfo is filled in place rather than replaced.
         */
        public final VidInfo msg_vidinfo = new VidInfo();
    }

    /** Head of a request frame. */
    public static final class ReqDataHighwayHead extends MicroMessage<ReqDataHighwayHead> {
        /**
         * Tags 1, 2, 4 and 9 hold nested messages (the base, segment, login signature and access
         * heads); the other tags are byte strings.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9}, new String[]{"msg_basehead", "msg_seghead", "bytes_extendinfo", "msg_login_sig_head", "bytes_sid", "bytes_cookies", "bytes_fileid", "bytes_vid", "msg_access_info"}, ReqDataHighwayHead.class);
        /**
         * All nested heads are final and created with the request, so a sender fills them in
         * place, for example msg_basehead.uint32_seq.
         */
        public final DataHighwayHead msg_basehead = new DataHighwayHead();
        public final SegHead msg_seghead = new SegHead();
        public final BytesField bytes_extendinfo = new BytesField();
        public final LoginSigHead msg_login_sig_head = new LoginSigHead();
        public final BytesField bytes_sid = new BytesField();
        public final BytesField bytes_cookies = new BytesField();
        public final BytesField bytes_fileid = new BytesField();
        public final BytesField bytes_vid = new BytesField();
        public final AccessInfo msg_access_info = new AccessInfo();
    }

    /** Head of a response frame. */
    public static final class RspDataHighwayHead extends MicroMessage<RspDataHighwayHead> {
        /**
         * Eighteen tags, 1 to 18, match the eighteen fields below in order. Tags 1 and 2 use the
         * same DataHighwayHead and SegHead types as the request head.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18}, new String[]{"msg_basehead", "msg_seghead", "uint32_error_code", "uint32_allow_retry", "uint32_cachecost", "uint32_htcost", "bytes_extendinfo", "uint64_range", "uint32_is_reset", "uint64_cos_offset", "bytes_sid", "bytes_cookies", "bytes_downurl", "uint32_filecount", "bytes_fileid", "bytes_vid", "int32_busi_ret", "bytes_busi_msg"}, RspDataHighwayHead.class);
        public final DataHighwayHead msg_basehead = new DataHighwayHead();
        public final SegHead msg_seghead = new SegHead();
        /**
         * Unsigned 32-bit error code, kept apart from int32_busi_ret below, which is the only
         * signed 32-bit field in these heads.
         */
        public final UInt32Field uint32_error_code = new UInt32Field(0, false);
        public final UInt32Field uint32_allow_retry = new UInt32Field(0, false);
        public final UInt32Field uint32_cachecost = new UInt32Field(0, false);
        public final UInt32Field uint32_htcost = new UInt32Field(0, false);
        public final BytesField bytes_extendinfo = new BytesField();
        public final Int64Field uint64_range = new Int64Field(0L, false);
        public final UInt32Field uint32_is_reset = new UInt32Field(0, false);
        public final Int64Field uint64_cos_offset = new Int64Field(0L, false);
        public final BytesField bytes_sid = new BytesField();
        public final BytesField bytes_cookies = new BytesField();
        public final BytesField bytes_downurl = new BytesField();
        public final UInt32Field uint32_filecount = new UInt32Field(0, false);
        public final BytesField bytes_fileid = new BytesField();
        public final BytesField bytes_vid = new BytesField();
        /**
         * The business result and its message travel as a pair, at tags 17 and 18.
         */
        public final Int32Field int32_busi_ret = new Int32Field(0, false);
        public final BytesField bytes_busi_msg = new BytesField();
    }
}

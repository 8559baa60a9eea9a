/*
 * Wire enum of reasons, each tied to the integer written on the wire; apart from TRIVIAL at 0, the
 * values fall into three blocks of six: 101–106, 201–206 and 301–306.
 */
package trpc.creator_center.certification;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum DenyReasonEm implements WireEnum {
    TRIVIAL(0),
    
    ONLY_ID_CARD(101),
    
    /**
     * 身份证不清晰
     */
    ID_CARD_NOT_CLEAR(102),
    
    /**
     * 身份证信息缺失
     */
    ID_CARD_LACK_INFO(103),
    
    /**
     * 真人照片不清晰
     */
    SELFIE_NOT_CLEAR(104),
    
    SELFIE_CANNOT_FUNNY(105),
    
    ID_CARD_OTHER(106),
    
    /**
     * 不合规
     */
    CRED_INVALID(201),
    
    /**
     * 资质不清晰
     */
    CRED_NOT_CLEAR(202),
    
    /**
     * 资质信息缺失
     */
    CRED_LACK_INFO(203),
    
    /**
     * 资质造假
     */
    CRED_IS_FAKE(204),
    
    CRED_NOT_CONSISTENT(205),
    
    /**
     * 资质其他
     */
    CRED_OTHER(206),
    
    /**
     * 户籍不合规
     */
    RESIDENCE_INVALID(301),
    
    /**
     * 户籍恶意完成
     */
    RESIDENCE_MALICE(302),
    
    /**
     * 户籍不清晰
     */
    RESIDENCE_NOT_CLEAR(303),
    
    /**
     * 户籍与监护人信息不一致
     */
    RESIDENCE_NOT_CONSISTENT_GUARDIAN(304),
    
    /**
     * 户籍与用户信息不一致
     */
    RESIDENCE_NOT_CONSISTENT_SELF(305),
    
    /**
     * 户籍其他
     */
    RESIDENCE_OTHER(306);
    
    /**
     * Enum adapter built from the class; it maps between constants and wire integers through
     * getValue.
     */
    public static final ProtoAdapter<DenyReasonEm> ADAPTER = ProtoAdapter.newEnumAdapter(DenyReasonEm.class);

    /**
     * Wire number of the constant; every constant has a distinct one, which fromValue and ADAPTER
     * depend on.
     */
    public final int value;

    /**
     * Returns the constant with the given wire value, or null if there is none.
     */
    public static DenyReasonEm fromValue(int value) {
        // Linear scan of all constants: fromValue(204) returns CRED_IS_FAKE, while 107 or any
        // negative number matches nothing and gives null.
        for (DenyReasonEm reason : values()) {
            if (reason.value == value) {
                return reason;
            }
        }
        return null;
    }

    DenyReasonEm(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}

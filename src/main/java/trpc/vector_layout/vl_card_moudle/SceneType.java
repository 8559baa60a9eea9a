/*
 * Lists the scene kinds that a request can carry, each tied to a fixed protobuf wire number from 0
 * to 5, with an adapter that converts between numbers and constants.
 */
package trpc.vector_layout.vl_card_moudle;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum SceneType implements WireEnum {
	COMMON_SCENE(0),

	APP_START(1),

	BACKEND_TO_FRONTEND(2),

	FRONTEND_TO_BACKEND(3),

	OPEN_PAGE(4),

	TIMER_CHECK_UPDATE(5);

	public static final ProtoAdapter<SceneType> ADAPTER = ProtoAdapter.newEnumAdapter(SceneType.class);

	public final int value;

	private SceneType(int value) {
		this.value = value;
	}

	/**
	 * Returns the constant with the given wire value, or null if there is none.
	 */
	public static SceneType fromValue(int value) {
		// Numbers outside 0 to 5 return null rather than throwing, so callers must check the
		// result.
		switch (value) {
			case 0: return COMMON_SCENE;
			case 1: return APP_START;
			case 2: return BACKEND_TO_FRONTEND;
			case 3: return FRONTEND_TO_BACKEND;
			case 4: return OPEN_PAGE;
			case 5: return TIMER_CHECK_UPDATE;
			default: return null;
		}
	}

	@Override
	public int getValue() {
		return value;
	}
}

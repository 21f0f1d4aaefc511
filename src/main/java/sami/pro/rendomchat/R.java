package sami.pro.rendomchat;

public final class R {
	public static final class anim {
	}

	public static final class animator {
	}

	public static final class attr {
	}

	public static final class bool {
	}

	public static final class color {
	}

	public static final class dimen {
	}

	public static final class drawable {
	}

	public static final class id {
	}

	public static final class integer {
	}

	public static final class interpolator {
	}

	public static final class layout {
	}

	public static final class menu {
	}

	public static final class mipmap {
	}

	public static final class plurals {
	}

	public static final class raw {
	}

	public static final class string {
	}

	public static final class style {
	}

	public static final class styleable {
		public static final int[] extraAttrs = { 2130903378, 2130903981, 2130903982, 2130903983, 2130903984,
				2130903985, 2130903986 };
		public static final int[] singleAttr = { 2130903799 };
		public static final int[] styleableAttrs = { 2130903253, 2130903254, 2130903255, 2130903256, 2130903257,
				2130903258, 2130903259, 2130903260 };
	}

	public static final class xml {
	}
}

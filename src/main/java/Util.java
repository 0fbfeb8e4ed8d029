/*
 * Converts an AWT key code and a shift flag into the character that key types. Digits and letters
 * come from KeyEvent constants. Punctuation comes from fixed numeric codes. Shifted digits give
 * the symbols printed above them on a US layout.
 */
import java.awt.event.KeyEvent;

public class Util {
	
	/**
	 * A single switch returns straight from each case. Numpad digits share their case with the
	 * top-row digit, so shift changes them too: VK_NUMPAD1 with shift true gives '!', exactly as
	 * VK_1 does.
	 */
	public static char getKeyPressValue(int keyCode, boolean shift) {
		switch (keyCode) {
		case KeyEvent.VK_NUMPAD0:
		case KeyEvent.VK_0:
			if(shift) {
				return ')';
			} else {
				return '0';				
			}
		case KeyEvent.VK_NUMPAD1:				
		case KeyEvent.VK_1:
			if(shift) {
				return '!';
			} else {
				return '1';				
			}
		case KeyEvent.VK_NUMPAD2:				
		case KeyEvent.VK_2:
			if(shift) {
				return '@';
			} else {
				return '2';				
			}
		case KeyEvent.VK_NUMPAD3:				
		case KeyEvent.VK_3:
			if(shift) {
				return '#';
			} else {
				return '3';				
			}
		case KeyEvent.VK_NUMPAD4:				
		case KeyEvent.VK_4:
			if(shift) {
				return '$';
			} else {
				return '4';				
			}
		case KeyEvent.VK_NUMPAD5:				
		case KeyEvent.VK_5:
			if(shift) {
				return '%';
			} else {
				return '5';				
			}
		case KeyEvent.VK_NUMPAD6:				
		case KeyEvent.VK_6:
			if(shift) {
				return '^';
			} else {
				return '6';				
			}
		case KeyEvent.VK_NUMPAD7:				
		case KeyEvent.VK_7:
			if(shift) {
				return '&';
			} else {
				return '7';				
			}
		case KeyEvent.VK_NUMPAD8:				
		case KeyEvent.VK_8:
			if(shift) {
				return '*';
			} else {
				return '8';				
			}
		case KeyEvent.VK_NUMPAD9:				
		case KeyEvent.VK_9:
			if(shift) {
				return '(';
			} else {
				return '9';				
			}
		// Letter case depends only on the shift argument; no lock state is read here. For example,
		// VK_Q gives 'Q' when shift is true and 'q' when it is false.
		case KeyEvent.VK_A:
			if(shift) {
				return 'A';
			} else {
				return 'a';				
			}
		case KeyEvent.VK_B:
			if(shift) {
				return 'B';
			} else {
				return 'b';				
			}
		case KeyEvent.VK_C:
			if(shift) {
				return 'C';
			} else {
				return 'c';				
			}
		case KeyEvent.VK_D:
			if(shift) {
				return 'D';
			} else {
				return 'd';				
			}
		case KeyEvent.VK_E:
			if(shift) {
				return 'E';
			} else {
				return 'e';				
			}
		case KeyEvent.VK_F:
			if(shift) {
				return 'F';
			} else {
				return 'f';				
			}
		case KeyEvent.VK_G:
			if(shift) {
				return 'G';
			} else {
				return 'g';				
			}
		case KeyEvent.VK_H:
			if(shift) {
				return 'H';
			} else {
				return 'h';				
			}
		case KeyEvent.VK_I:
			if(shift) {
				return 'I';
			} else {
				return 'i';				
			}
		case KeyEvent.VK_J:
			if(shift) {
				return 'J';
			} else {
				return 'j';				
			}
		case KeyEvent.VK_K:
			if(shift) {
				return 'K';
			} else {
				return 'k';				
			}
		case KeyEvent.VK_L:
			if(shift) {
				return 'L';
			} else {
				return 'l';				
			}
		case KeyEvent.VK_M:
			if(shift) {
				return 'M';
			} else {
				return 'm';				
			}
		case KeyEvent.VK_N:
			if(shift) {
				return 'N';
			} else {
				return 'n';				
			}
		case KeyEvent.VK_O:
			if(shift) {
				return 'O';
			} else {
				return 'o';				
			}
		case KeyEvent.VK_P:
			if(shift) {
				return 'P';
			} else {
				return 'p';				
			}
		case KeyEvent.VK_Q:
			if(shift) {
				return 'Q';
			} else {
				return 'q';				
			}
		case KeyEvent.VK_R:
			if(shift) {
				return 'R';
			} else {
				return 'r';				
			}
		case KeyEvent.VK_S:
			if(shift) {
				return 'S';
			} else {
				return 's';				
			}
		case KeyEvent.VK_T:
			if(shift) {
				return 'T';
			} else {
				return 't';				
			}
		case KeyEvent.VK_U:
			if(shift) {
				return 'U';
			} else {
				return 'u';				
			}
		case KeyEvent.VK_V:
			if(shift) {
				return 'V';
			} else {
				return 'v';				
			}
		case KeyEvent.VK_W:
			if(shift) {
				return 'W';
			} else {
				return 'w';				
			}
		case KeyEvent.VK_X:
			if(shift) {
				return 'X';
			} else {
				return 'x';				
			}
		case KeyEvent.VK_Y:
			if(shift) {
				return 'Y';
			} else {
				return 'y';				
			}
		case KeyEvent.VK_Z:
			if(shift) {
				return 'Z';
			} else {
				return 'z';				
			}
		// The numpad operator keys and space ignore shift and always return one fixed character.
		case KeyEvent.VK_MULTIPLY:
			return '*';				
		case KeyEvent.VK_DIVIDE:
			return '/';				
		case KeyEvent.VK_ADD:
			return '+';				
		case KeyEvent.VK_SUBTRACT:
			return '-';				
		case KeyEvent.VK_DECIMAL:
			return '.';				
		case KeyEvent.VK_SPACE:
			return ' ';				
		// punctuation keys use Windows virtual-key codes
		case 186:
			if(shift) {
				return ':';
			} else {
				return ';';				
			}
		case 187:
			if(shift) {
				return '+';
			} else {
				return '=';				
			}
		case 188:
			if(shift) {
				return '<';
			} else {
				return ',';				
			}
		case 189:
			if(shift) {
				return '_';
			} else {
				return '-';				
			}
		case 190:
			if(shift) {
				return '>';
			} else {
				return '.';				
			}
		case 191:
			if(shift) {
				return '?';
			} else {
				return '/';				
			}
		case 219:
			if(shift) {
				return '{';
			} else {
				return '[';				
			}
		case 220:
			if(shift) {
				return '|';
			} else {
				return '\\';				
			}
		case 221:
			if(shift) {
				return '}';
			} else {
				return ']';				
			}
		// Unlike its neighbours, the quote key is matched through its KeyEvent constant, not a raw
		// number.
		case KeyEvent.VK_QUOTE:
			if(shift) {
				return '"';
			} else {
				return '\'';				
			}
		// Any code not listed falls through to return a space, so callers get the same ' ' for an
		// unmapped key as for VK_SPACE.
		default:
			break;
		}
		return ' ';
	}
	
}

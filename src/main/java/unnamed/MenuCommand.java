package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Wraps an LCDUI Command with an id and kind. visible is never changed in this class, so isVisible
 * always returns true.
 */
public final class MenuCommand {
	public int id;
	public int kind;
	private boolean visible = true;
	public boolean enabled = true;
	private Command command;

	public final String getLabel() {
		return this.command.getLabel();
	}

	public final int getId() {
		return this.id;
	}

	public final boolean isVisible() {
		return this.visible;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * There is no matching disable method; enabled is a public field.
	 */
	public final void enable() {
		this.enabled = true;
	}

	public final int getKind() {
		return this.kind;
	}

	/**
	 * Kind 0 builds an OK command with priority 0; any other kind builds an EXIT command with
	 * priority 1.
	 */
	public MenuCommand(int id, String label, int kind) {
		if (kind == 0) {
			this.command = new Command(label, Command.OK, 0);
		} else {
			this.command = new Command(label, Command.EXIT, 1);
		}

		this.id = id;
		this.kind = kind;
	}
}

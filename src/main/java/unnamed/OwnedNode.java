/*
 * Scene object that carries one Owner slot, read and replaced through final accessors.
 */
package unnamed;

public abstract class OwnedNode extends SceneObject {
	private Owner owner;

	public final Owner getOwner() {
		return owner;
	}

	public final void setOwner(Owner owner) {
		this.owner = owner;
	}

}

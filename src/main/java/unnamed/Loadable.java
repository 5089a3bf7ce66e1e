package unnamed;

/** Interface to define load() method needed to initiate loading of data
 *  into a class that needs to take its data from more that one object.
 */
public interface Loadable {
	/** Load the class with data from the object.
	 * 
	 * @param model the model to map from
	 * @param element the element to map
	 */
	public void load(Xmto2XmtaConverter model, SchemaRegistry element)  throws Exception;
	/** Reset the object to be ready to load another object.
	 */
	public void reset();
}

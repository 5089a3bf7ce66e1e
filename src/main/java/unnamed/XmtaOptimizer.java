/*
 * Reorders the par blocks of an XMT-A Body by their numeric begin, merging blocks that share a
 * begin into one; par blocks without a numeric begin stay where they are.
 */
package unnamed;

import java.util.Vector;

/**
 * Tidies the commands of an XMT-A document.
 */
public class XmtaOptimizer {
	/** Merges the par command blocks of Body with equal begin into the first, orders them by begin, drops empty ones. */
	public void optimize(Xmto2XmtaConverter converter, ConvertDocument target, OptimizerOptions options) {
		ElementNode2 body = XmtaNodeMapper.first(target.getRootElement(), "Body");
		if (body == null || !options.mergeCommands)
			return;
		Vector sorted = new Vector();
		ElementChildren c = body.getChildNodes();
		// Walking backwards means removing a child does not shift the children still to visit, and
		// the earliest par for a begin is met last, taking over the children of the later ones
		// after its own.
		for (int i = c.size() - 1; i >= 0; i--) {
			if (!(c.get(i) instanceof ElementNode2) || !"par".equals(((ElementNode2)c.get(i)).getElementName()))
				continue;
			ElementNode2 p = (ElementNode2)c.get(i);
			double b = begin(p);
			if (Double.isNaN(b))
				continue;
			body.removeChild(p);
			int j = 0;
			while (j < sorted.size() && begin((ElementNode2)sorted.get(j)) < b)
				j++;
			if (j < sorted.size() && begin((ElementNode2)sorted.get(j)) == b) {
				ElementNode2 q = (ElementNode2)sorted.get(j);
				ElementChildren m = q.getChildNodes();
				while (m.size() > 0)
					p.appendChild(m.get(0));
				sorted.set(j, p);
			} else
				sorted.insertElementAt(p, j);
		}
		// The sorted blocks are appended after Body's remaining children, and any block with no
		// child element is left out.
		for (int i = 0; i < sorted.size(); i++)
			if (XmtaNodeMapper.first((ElementNode2)sorted.get(i), null) != null)
				body.appendChild((ElementNode2)sorted.get(i));
	}

	private static double begin(ElementNode2 par) {
		try {
			return Double.parseDouble(par.getAttribute("begin"));
		} catch (RuntimeException e) {
			// A missing or non-numeric begin yields NaN, which makes optimize skip that par.
			return Double.NaN;
		}
	}
}

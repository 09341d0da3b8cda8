/*
 * Stand-in for NWDI's client (com.sap.di.sdic): writes the definition of a DC as the XML of its
 * .dcdef file, and of a public part as its .pp file.
 */
package com.sap.di.sdic.local;

import java.nio.charset.StandardCharsets;

final class DcDefinitionXml {

	private DcDefinitionXml() {
	}

	static byte[] write(Dtr.Dc dc) {
		Dtr.Def def = dc.def;
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<development-component>\n");
		x.append("  <name>").append(esc(dc.name)).append("</name>\n");
		x.append("  <vendor>").append(esc(dc.vendor)).append("</vendor>\n");
		if (def.type != null) {
			x.append("  <component-type>").append(esc(def.type.getName())).append("</component-type>\n");
		}
		x.append("  <caption>").append(esc(def.caption)).append("</caption>\n");
		x.append("  <description>").append(esc(def.description)).append("</description>\n");
		x.append("  <dependencies>\n");
		for (Dtr.Dep d : def.deps) {
			x.append("    <dependency>\n      <dc-ref>\n        <name>").append(esc(d.dcName))
					.append("</name>\n        <vendor>").append(esc(d.dcVendor)).append("</vendor>\n      </dc-ref>\n");
			if (d.ppName != null && !d.ppName.isEmpty()) {
				x.append("      <pp-ref>").append(esc(d.ppName)).append("</pp-ref>\n");
			}
			if (d.design) {
				x.append("      <at-design-time/>\n");
			}
			if (d.build) {
				x.append("      <at-build-time/>\n");
			}
			if (d.deploy) {
				x.append("      <at-deploy-time/>\n");
			}
			if (d.run) {
				x.append(d.runQualifier == null ? "      <at-runtime/>\n"
						: "      <at-runtime qualifier=\"" + esc(d.runQualifier) + "\"/>\n");
			}
			x.append("    </dependency>\n");
		}
		x.append("  </dependencies>\n  <properties>\n");
		for (Dtr.Prop p : def.props) {
			property(x, p, "    ");
		}
		x.append("  </properties>\n  <public-parts>\n");
		for (Dtr.PP pp : def.pps.values()) {
			x.append("    <public-part>").append(esc(pp.name)).append("</public-part>\n");
		}
		x.append("  </public-parts>\n</development-component>\n");
		return x.toString().getBytes(StandardCharsets.UTF_8);
	}

	static byte[] write(Dtr.PP pp) {
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<public-part>\n");
		x.append("  <name>").append(esc(pp.name)).append("</name>\n");
		x.append("  <purpose>").append(pp.purpose == null ? "" : pp.purpose.getName()).append("</purpose>\n");
		x.append("  <caption>").append(esc(pp.caption)).append("</caption>\n");
		x.append("  <description>").append(esc(pp.description)).append("</description>\n  <entities>\n");
		for (Dtr.Ent e : pp.entities) {
			x.append("    <entity>\n      <name>").append(esc(e.name)).append("</name>\n      <type>")
					.append(e.type == null ? "" : e.type.getName()).append("</type>\n      <sub-type>")
					.append(e.subType == null ? "" : e.subType.getName()).append("</sub-type>\n    </entity>\n");
		}
		x.append("  </entities>\n</public-part>\n");
		return x.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static void property(StringBuilder x, Dtr.Prop p, String indent) {
		x.append(indent).append("<property name=\"").append(esc(p.name)).append('"');
		if (p.namespaceUrl != null) {
			x.append(" namespace=\"").append(esc(p.namespaceUrl)).append('"');
		}
		if (p.value != null) {
			x.append(" value=\"").append(esc(p.value)).append('"');
		}
		if (p.children.isEmpty()) {
			x.append("/>\n");
			return;
		}
		x.append(">\n");
		for (Dtr.Prop c : p.children) {
			property(x, c, indent + "  ");
		}
		x.append(indent).append("</property>\n");
	}

	private static String esc(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

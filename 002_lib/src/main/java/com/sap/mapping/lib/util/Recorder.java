/*
 * Prints an IRecordable object graph as indented text to a print stream, with a Formatter
 * supplying the open, close and reference lines. record numbers each object, prints its open tag
 * and lets the object record its children and leaves through this recorder one indent level
 * deeper, then closes it. An object is tracked only while its own subtree is being recorded.
 * Meeting it again inside that subtree therefore prints a reference line with its number instead
 * of recursing endlessly.
 */
package com.sap.mapping.lib.util;

import com.sap.mapping.lib.execution.api.data.Node;
import com.sap.mapping.lib.util.api.Identifier;
import com.sap.mapping.lib.util.api.WrappedRecordable;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Recorder {

	/**
	 * Patterns are MessageFormat patterns where {0} is the getMetaData text and {1} the object's
	 * number. The first argument is the indent width per level.
	 */
	public static final Formatter XML_FORMATTER = new Formatter(2, "<{0} id=\"{1}\">", "</{0}>", "<{0} ref=\"{1}\"/>");
	public static final Formatter PLAIN_INDENT_FORMATTER = new Formatter(2, "{0}@{1}:'{", "}", "Ref :{0}@{1}");
	/**
	 * With no close tag, instances get no closing line. Object 3 of class Foo opens as 3.Foo.
	 */
	public static final Formatter SIMPLE_INDENT_FORMATTER = new Formatter(2, "{1}.{0}", null, "Ref: {1}.{0}");

	private final PrintStream printStream;
	/**
	 * Holds only objects on the current recording path, each mapped to its number.
	 */
	private final Map<IRecordable, Integer> visitedRecordables;
	/**
	 * Only grows, so numbers stay unique within one recorder.
	 */
	private int recordableCounter;
	private int indentLevel;
	private final Formatter formatter;
	// should be set to true before any call to inc() or dec()
	protected boolean newLineBeforeClosingTag;

	public Recorder(PrintStream printStream) {

		this(printStream, null);
	}

	/**
	 * A null formatter falls back to SIMPLE_INDENT_FORMATTER, while a null stream is rejected.
	 */
	public Recorder(PrintStream printStream, Formatter formatter) {

		visitedRecordables = new HashMap<IRecordable, Integer>();
		recordableCounter = 0;
		indentLevel = 0;

		if (printStream == null) {
			throw new NullPointerException(
				"printStream cannot be null.");
		} else {
			this.printStream = printStream;
		}

		this.formatter = (formatter == null) ? SIMPLE_INDENT_FORMATTER : formatter;
	}

	/**
	 * Records into a fresh in-memory buffer and returns it decoded with the platform default
	 * charset.
	 */
	public static String recordableToString(IRecordable recordable, Formatter formatter) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Recorder recorder = new Recorder(new PrintStream(baos), formatter);
		recorder.record(recordable);
		return baos.toString();
	}

	public final void record(IRecordable recordable) {

		if (recordable == null) {
			throw new NullPointerException("rule cannot be null");
		}

		newLineBeforeClosingTag = true;
		// HashMap lookup uses equals and hashCode, so an equal but distinct object also counts as
		// a revisit.
		Integer visitedID = visitedRecordables.get(recordable);

		if (visitedID == null) {
			visitedRecordables.put(recordable, ++recordableCounter);
			// Removal in finally means a later sibling occurrence of the same object prints in
			// full again, and the map stays consistent if recording throws.
			try {
				recordInstance(recordable);
			} finally {
				visitedRecordables.remove(recordable);
			}
		} else {
			recordReference(recordable, visitedID);
		}
	}

	protected void recordInstance(IRecordable recordable) {

		String metaData = formatter.getMetaData(recordable);
		// recordableCounter still holds the number just assigned in record.
		recordLn(MessageFormat.format(formatter.getOpenTag(), metaData, Integer.valueOf(recordableCounter)));
		inc();
		recordable.record(this);
		dec();
		// The flag stays true unless the last record call made for the children finished a nested
		// instance. In that case the break ends a line left open by recordString.
		if (newLineBeforeClosingTag) {
			recordLn();
		}
		if (formatter.getCloseTag() != null) {
			recordLn(MessageFormat.format(formatter.getCloseTag(), metaData));
		}
		newLineBeforeClosingTag = false;
	}

	protected void recordReference(IRecordable recordable, Integer visitedID) {

		recordLn(MessageFormat.format(formatter.getRefTag(), formatter.getMetaData(recordable), visitedID));
	}

	/**
	 * Prints indentation and text without ending the line.
	 */
	public final void recordString(String string) {

		printIndent();
		printStream.print(string);
	}

	/**
	 * Wrapping routes the identifier through record, giving it a number and open tag. getMetaData
	 * then unwraps it, so the tag names the Identifier's class.
	 */
	public final void recordIdentifier(Identifier identifier) {

		WrappedIdentifier wrapper = new WrappedIdentifier(identifier);
		record(wrapper);
	}

	public void recordContextNode() {

		recordString(formatter.contextNodeToString());
	}

	public void recordParentSelector() {

		recordString(formatter.parentSelectorToString());
	}

	public void recordRootSelector() {

		recordString(formatter.rootSelectorToString());
	}

	private void recordLn(String string) {

		printIndent();
		printStream.println(string);
	}

	private void recordLn() {

		printStream.println();
	}

	private void inc() {

		indentLevel++;
	}

	private void dec() {

		if (indentLevel < 0) {
			throw new IllegalStateException("Indent is 0 and cannot be decreased.");
		}
		indentLevel--;
	}

	private void printIndent() {

		// Gets null at level 0 or with zero width, so nothing is printed.
		String indent = formatter.getIndent(indentLevel);
		if (indent != null) {
			this.printStream.print(indent);
		}
	}

	public static class Formatter {

		private static final String PREFIX_IMPLEMENTATION = "com.sap.mapping.lib.execution.implementation";
		private static final String PREFIX_UTIL_API = "com.sap.mapping.lib.util.api";

		private final int indent;
		private final String openTag;
		private final String closeTag;
		private final String refTag;

		private static final String SPACES;
		static {
			// A 256-space pool that getIndent slices from caps any indent at 256 characters, which
			// is reached at level 128 with width 2.
			char[] spaces = new char[256];
			Arrays.fill(spaces, ' ');
			SPACES = new String(spaces);
		}

		public Formatter(int indent, String openTag, String closeTag, String refTag) {

			this.indent = indent;
			this.openTag = openTag;
			this.closeTag = closeTag;
			this.refTag = refTag;
		}

		public String getOpenTag() {

			return this.openTag;
		}

		public String getCloseTag() {

			return this.closeTag;
		}

		public String getRefTag() {

			return this.refTag;
		}

		public String getIndent(int indentLevel) {

			if (indent > 0 && indentLevel > 0) {
				int totalIndent = indentLevel * indent;
				int len = totalIndent < SPACES.length() ? totalIndent : SPACES.length();
				return SPACES.substring(0, len);
			} else {
				return null;
			}
		}

		/**
		 * Unwraps WrappedRecordable first. Classes under the implementation or util api packages
		 * show their simple name, and all others their full name.
		 */
		@SuppressWarnings("rawtypes")
		public String getMetaData(IRecordable recordable) {

			Object obj;
			if (recordable instanceof WrappedRecordable) {
				obj = ((WrappedRecordable) recordable).getObject();
			} else {
				obj = recordable;
			}

			Class clazz = obj.getClass();
			String className = clazz.getName();
			if (className.startsWith(PREFIX_IMPLEMENTATION) || className.startsWith(PREFIX_UTIL_API)) {
				return clazz.getSimpleName();
			}

			return className;
		}

		/**
		 * Drops every $, turns each % into @ and prefixes a present namespace with a colon. For
		 * example, a$b%c in namespace ns gives ns:ab@c.
		 */
		public String identifierToString(Identifier identifier) {

			String name = identifier.getName();
			String nameSpace = identifier.getNamespace();
			String preparedName = name.replaceAll("\\$", "").replaceAll("\\%", "@");
			return (nameSpace == null) ? preparedName : nameSpace + ":" + preparedName;
		}

		public String contextNodeToString() {

			return ".";
		}

		public String parentSelectorToString() {

			return "..";
		}

		public String rootSelectorToString() {

			return "/";
		}

		/**
		 * Never returns null: a missing node, missing content and a null value each give their own
		 * marker.
		 */
		public String nodeToString(Node node) {

			if (node == null) {
				return "### Node does not exist ###";
			}
			Node.Content content = node.readContent();
			if (content == null) {
				return "### Node value does not exist ###";
			}
			Object value = content.getValue();
			return (value != null) ? String.valueOf(value) : "### Node value is null ###";
		}
	}

	/**
	 * toString always uses the simple indent rendering, whatever formatter the recorder holds.
	 */
	public static class WrappedIdentifier extends WrappedRecordable<Identifier> {

		public WrappedIdentifier(Identifier wrapped) {

			super(wrapped);
		}

		@Override
		public String toString() {

			return SIMPLE_INDENT_FORMATTER.identifierToString(getObject());
		}
	}
}

package app.codec;

import crypto.CryptoException;
import text.TextBuilder;
import util.ChallengeUtils;

import java.util.List;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Incremental markup tokenizer driven by a character state machine; parse events are
 * reported to a {@link MessageSink} and can optionally be collected into a tree.
 */
public class HtmlTokenizer extends CommandProcessor {

	public static PatternFilter attributePattern =
			new PatternFilter(ChallengeUtils.unscrambleWithKey("", 34), 0);

	// Character classes: bit 1 = whitespace, bit 2 = name start, bit 4 = name character.
	public static final byte[] CHAR_FLAGS = new byte[0x10000];

	public String source;

	public PathNode currentMatch;

	public String lastLookup;

	public int markStart;

	public int tokenStart;

	public int consumedCount;

	public int textStart;

	public int textEnd;

	public int nameStart;

	public int nameEnd;

	public int entityStart;

	public int entityEnd;

	public int attrStart;

	public byte[] charFlags = HtmlTokenizer.CHAR_FLAGS;

	public int state = 0;

	public StringPool slicer;

	public String currentTag;

	public String rawTagName;

	public StringBuilder buffer;

	public boolean strict3;

	public boolean buildTree;

	public boolean collapseWhitespace;

	public boolean strictTags;

	public boolean lenient;

	public boolean bogusComments;

	public Vector openTags;

	public Vector attributeList;

	public boolean recordAttributes;

	public boolean autoClose;

	public Vector pendingTags;

	public PathNode root;

	public PathNode currentNode;

	public int parseFlags;

	public boolean splitLines;

	public boolean inScript;

	public boolean preserveWhitespace;

	public boolean strictNames;

	public int cursor;

	public StringBuffer textBuffer;

	public boolean usingBuffer;

	public MessageSink listener;

	public boolean autoFlush;

	public boolean hasEntityRef;

	public boolean ignoreEntities;

	public boolean keepPrefix;

	public boolean noEntityDecoding;

	public boolean fragment;

	public int depth;

	public Stack<Route2> elementStack;

	public ScopeStack2 namespaces;

	static {
		CHAR_FLAGS[' '] |= 1;
		CHAR_FLAGS['\t'] |= 1;
		CHAR_FLAGS['\n'] |= 1;
		CHAR_FLAGS['\r'] |= 1;
		CHAR_FLAGS['\f'] |= 1;
		CHAR_FLAGS[':'] |= 6;
		CHAR_FLAGS['_'] |= 6;
		for (char ch = 'A'; ch <= 'Z'; ++ch) {
			CHAR_FLAGS[ch] |= 6;
		}
		for (char ch = 'a'; ch <= 'z'; ++ch) {
			CHAR_FLAGS[ch] |= 6;
		}
		for (char ch = 0xC0; ch <= 0xD6; ++ch) {
			CHAR_FLAGS[ch] |= 6;
		}
		for (char ch = 0xD8; ch <= 0xF6; ++ch) {
			CHAR_FLAGS[ch] |= 6;
		}
		for (char ch = 0xF8; ch <= 0x2FF; ++ch) {
			CHAR_FLAGS[ch] |= 6;
		}
		for (char ch = 0x370; ch <= 0x37D; ++ch) {
			CHAR_FLAGS[ch] |= 6;
		}
		for (char ch = 0x37F; ch <= 0x1FFF; ++ch) {
			CHAR_FLAGS[ch] |= 6;
		}
		for (char ch = 0x200C; ch <= 0x200D; ++ch) {
			CHAR_FLAGS[ch] |= 6;
		}
		for (char ch = 0x2070; ch <= 0x218F; ++ch) {
			CHAR_FLAGS[ch] |= 6;
		}
		for (char ch = 0x2C00; ch <= 0x2FEF; ++ch) {
			CHAR_FLAGS[ch] |= 6;
		}
		for (char ch = 0x3001; ch <= 0xD7FF; ++ch) {
			CHAR_FLAGS[ch] |= 6;
		}
		for (char ch = 0xF900; ch <= 0xFDCF; ++ch) {
			CHAR_FLAGS[ch] |= 6;
		}
		for (char ch = 0xFDF0; ch <= 0xFFFD; ++ch) {
			CHAR_FLAGS[ch] |= 6;
		}
		CHAR_FLAGS['-'] |= 4;
		CHAR_FLAGS['.'] |= 4;
		CHAR_FLAGS[0xB7] |= 4;
		for (char ch = '0'; ch <= '9'; ++ch) {
			CHAR_FLAGS[ch] |= 4;
		}
		for (char ch = 0x300; ch <= 0x36F; ++ch) {
			CHAR_FLAGS[ch] |= 4;
		}
		for (char ch = 0x203F; ch <= 0x2040; ++ch) {
			CHAR_FLAGS[ch] |= 4;
		}
	}

	public HtmlTokenizer(Object listener, Object context) {
		super(context);
		Vector created = null;
		slicer = null;
		currentTag = null;
		rawTagName = null;
		buffer = null;
		strict3 = false;
		buildTree = false;
		collapseWhitespace = true;
		strictTags = true;
		lenient = false;
		bogusComments = false;
		openTags = null;
		attributeList = null;
		recordAttributes = true;
		autoClose = true;
		pendingTags = null;
		root = null;
		currentNode = null;
		parseFlags = 3;
		splitLines = true;
		inScript = false;
		preserveWhitespace = false;
		strictNames = false;
		cursor = 0;
		textBuffer = new StringBuffer();
		usingBuffer = false;
		this.listener = null;
		autoFlush = true;
		hasEntityRef = false;
		ignoreEntities = false;
		keepPrefix = true;
		noEntityDecoding = false;
		fragment = false;
		depth = 0;
		elementStack = new Stack<>();
		if (listener instanceof MessageSink) {
			this.listener = (MessageSink) listener;
		}
		Vector tags = new Vector<>();
		String flag = "";
		int branch;
		String flag2;
		ScopeStack2 scopes;
		if (Integer.parseInt("") != 0) {
			branch = 13;
			flag2 = "";
			scopes = null;
		} else {
			openTags = tags;
			scopes = new ScopeStack2();
			flag2 = "";
			branch = 8;
		}
		if (branch != 0) {
			namespaces = scopes;
			created = new Vector<>();
		} else {
			flag = flag2;
		}
		if (Integer.parseInt(flag) == 0) {
			pendingTags = created;
			created = new Vector<>();
		}
		attributeList = created;
		reset();
	}

	@Override
	public String processCommand(NameValuePair property) {
		int branch = 15;
		boolean matched = property.matchesName(ChallengeUtils.unscrambleWithKey("", 15));
		int index = 0;
		int start = 1;
		String result = "";
		if (matched) {
			if (property.valueless) {
				StringBuilder builder = new StringBuilder();
				if (Integer.parseInt("") == 0) {
					builder.append("");
				}
				return builder.append((parseFlags & 1) != 0 ? true : index != 0).toString();
			}
			parseFlags = property.getBooleanValue() ? parseFlags | 1 : parseFlags & ~1;
		} else if (property.matchesName(ChallengeUtils.unscrambleWithKey("", 297))) {
			if (property.valueless) {
				StringBuilder builder = new StringBuilder();
				if (Integer.parseInt("") == 0) {
					builder.append("");
				}
				return builder.append((parseFlags & 2) != 0 ? true : index != 0).toString();
			}
			parseFlags = property.getBooleanValue() ? parseFlags | 2 : parseFlags & ~2;
		} else if (property.matchesName(ChallengeUtils.unscrambleWithKey("", 18))) {
			if (property.valueless) {
				StringBuilder builder = new StringBuilder();
				if (Integer.parseInt("") == 0) {
					builder.append("");
				}
				return builder.append(collapseWhitespace).toString();
			}
			collapseWhitespace = property.getBooleanValue();
		} else if (property.matchesName(ChallengeUtils.unscrambleWithKey("", 1369))) {
			if (property.valueless) {
				StringBuilder builder = new StringBuilder();
				if (Integer.parseInt("") == 0) {
					builder.append("");
				}
				return builder.append(noEntityDecoding).toString();
			}
			noEntityDecoding = property.getBooleanValue();
		} else if (property.matchesName(ChallengeUtils.unscrambleWithKey("", 2091))) {
			if (property.valueless) {
				StringBuilder builder = new StringBuilder();
				if (Integer.parseInt("") == 0) {
					builder.append("");
				}
				return builder.append(bogusComments).toString();
			}
			bogusComments = property.getBooleanValue();
		} else if (property.matchesName(ChallengeUtils.unscrambleWithKey("", -79))) {
			if (property.valueless) {
				StringBuilder builder = new StringBuilder();
				if (Integer.parseInt("") == 0) {
					builder.append("");
				}
				return builder.append(autoClose).toString();
			}
			autoClose = property.getBooleanValue();
		} else {
			boolean isMapping = property.matchesName(ChallengeUtils.unscrambleWithKey("", 589));
			HtmlTokenizer self = null;
			Object holder = null;
			if (isMapping) {
				if (property.valueless) {
					return "";
				}
				String value = property.value;
				int colon = value.indexOf("");
				if (colon > -1) {
					String part = value.substring(0, colon);
					int step;
					String prefix;
					if (Integer.parseInt("") != 0) {
						step = 9;
						prefix = null;
					} else {
						String rest = value.substring(colon + 1);
						prefix = part;
						part = rest;
						step = 8;
					}
					PrincipalName mapping;
					if (step != 0) {
						mapping = new PrincipalName(part, prefix);
					} else {
						mapping = null;
						part = null;
					}
					if (recordAttributes) {
						attributeList.add(mapping);
					}
					int size = this.elementStack.size();
					if (size > 0) {
						for (; index < size; index++) {
							Stack<Route2> stack = this.elementStack;
							Route2 route;
							if (Integer.parseInt("") != 0) {
								route = null;
							} else {
								route = stack.get(index);
							}
							if (route.label.equals(prefix) && route.basePath.equals("")) {
								route.basePath = part;
							}
						}
					} else {
						namespaces.add(mapping);
					}
				}
			} else if (property.matchesName(ChallengeUtils.unscrambleWithKey("", 5))) {
				if (property.valueless) {
					StringBuilder builder = new StringBuilder();
					if (Integer.parseInt("") == 0) {
						builder.append("");
					}
					return builder.append(preserveWhitespace).toString();
				}
				preserveWhitespace = property.getBooleanValue();
			} else if (property.matchesName(ChallengeUtils.unscrambleWithKey("", -55))) {
				if (property.valueless) {
					StringBuilder builder = new StringBuilder();
					if (Integer.parseInt("") == 0) {
						builder.append("");
					}
					return builder.append(strictNames).toString();
				}
				strictNames = property.getBooleanValue();
			} else {
				boolean isLookup = property.matchesName(ChallengeUtils.unscrambleWithKey("", 166));
				int step = 12;
				if (isLookup && !property.valueless) {
					StringBuilder builder = new StringBuilder();
					if (Integer.parseInt("") == 0) {
						builder.append("");
						step = 10;
					}
					String path;
					if (step != 0) {
						path = property.value;
						self = this;
						holder = self;
					} else {
						path = null;
					}
					return builder.append(self.hasPath(path)).toString();
				}
				if (property.matchesName(ChallengeUtils.unscrambleWithKey("", 5))) {
					if (property.valueless) {
						StringBuilder builder = new StringBuilder();
						if (Integer.parseInt("") == 0) {
							builder.append("");
						}
						return builder.append(autoFlush).toString();
					}
					autoFlush = property.getBooleanValue();
				} else if (property.matchesName(ChallengeUtils.unscrambleWithKey("", 162))) {
					if (property.valueless) {
						StringBuilder builder = new StringBuilder();
						if (Integer.parseInt("") == 0) {
							builder.append("");
						}
						return builder.append(hasEntityRef).toString();
					}
					boolean enabled = property.getBooleanValue();
					if (enabled) {
						byte[] flags = this.charFlags;
						byte[] shared = HtmlTokenizer.CHAR_FLAGS;
						// copy the shared table before changing it for this instance
						if (flags == shared) {
							if (Integer.parseInt("") != 0) {
								step = 7;
							} else {
								this.charFlags = new byte[shared.length];
							}
							HtmlTokenizer target;
							int offset;
							if (step != 0) {
								target = this;
								holder = shared;
								offset = 0;
							} else {
								offset = 1;
								target = null;
							}
							System.arraycopy(holder, offset, target.charFlags, 0, shared.length);
						}
					}
					for (int c = 48; c < 58; c++) {
						byte[] flags = this.charFlags;
						byte value;
						int at;
						if (Integer.parseInt("") != 0) {
							value = 0;
							at = 1;
						} else {
							value = flags[c];
							at = c;
						}
						flags[at] = (byte) (enabled ? value | 2 : value & ~2);
					}
					hasEntityRef = enabled;
				} else {
					if (property.matchesName(ChallengeUtils.unscrambleWithKey("", -76)) && property.valueless) {
						if (currentNode != null && collapseWhitespace) {
							if (Integer.parseInt("") == 0) {
								start = currentNode.rank;
								self = this;
								holder = self;
							}
							int end = self.currentNode.position;
							result = Base64Codec.substringBuilder(buffer, start, end);
						}
						return result;
					}
					if (property.matchesName(ChallengeUtils.unscrambleWithKey("", 3)) && property.valueless) {
						return buffer.substring(markStart, tokenStart);
					}
					if (property.matchesName(ChallengeUtils.unscrambleWithKey("", 85))) {
						if (property.valueless) {
							StringBuilder builder = new StringBuilder();
							if (Integer.parseInt("") == 0) {
								builder.append("");
							}
							return builder.append(depth).toString();
						}
						depth = property.getIntValue();
					} else {
						if (property.matchesName(ChallengeUtils.unscrambleWithKey("", 158)) && property.valueless) {
							if (!collapseWhitespace) {
								StringBuilder builder = new StringBuilder();
								if (Integer.parseInt("") != 0) {
									branch = 10;
								} else {
									builder.append("");
								}
								if (branch != 0) {
									start = consumedCount;
									self = this;
									holder = self;
								}
								return builder.append(start + self.attrStart).toString();
							}
							StringBuilder builder = new StringBuilder();
							if (Integer.parseInt("") == 0) {
								builder.append("");
							}
							return builder.append(attrStart).toString();
						}
						if (property.matchesName(ChallengeUtils.unscrambleWithKey("", 65))) {
							if (property.valueless) {
								StringBuilder builder = new StringBuilder();
								if (Integer.parseInt("") == 0) {
									builder.append("");
								}
								return builder.append(strictTags).toString();
							}
							strictTags = property.getBooleanValue();
						} else {
							if (!property.matchesName(ChallengeUtils.unscrambleWithKey("", -52))) {
								return super.processCommand(property);
							}
							if (property.valueless) {
								return lenient ? ChallengeUtils.unscrambleWithKey("", 125)
										: ChallengeUtils.unscrambleWithKey("", 5);
							}
							lenient = property.getBooleanValue();
						}
					}
				}
			}
		}
		return "";
	}

	@Override
	public void onStateChanged(boolean reset) {
		String flag = "";
		int parsed = Integer.parseInt("");
		String flag2 = "";
		int step;
		String flag3;
		if (parsed != 0) {
			step = 8;
			flag3 = "";
		} else {
			openTags = null;
			flag3 = "";
			step = 6;
		}
		int step3 = 0;
		int step2;
		if (step != 0) {
			namespaces = null;
			flag3 = "";
			step2 = 0;
		} else {
			step2 = step + 6;
		}
		if (Integer.parseInt(flag3) != 0) {
			step2 += 7;
		} else {
			pendingTags = null;
			step2 += 6;
			flag3 = "";
		}
		if (step2 != 0) {
			attributeList = null;
			flag3 = "";
		} else {
			step3 = step2 + 5;
		}
		if (Integer.parseInt(flag3) != 0) {
			step3 += 5;
			flag2 = flag3;
		} else {
			slicer = null;
			step3 += 5;
		}
		if (step3 != 0) {
			root = null;
		} else {
			flag = flag2;
		}
		if (Integer.parseInt(flag) == 0) {
			currentNode = null;
		}
		buffer = null;
	}

	public final String decodeEntity(char ch) {
		StringBuffer sb = new StringBuffer(16);
		if (buildTree || depth == 1) {
			StringBuilder buf = buffer;
			int start = this.entityStart;
			int end = this.entityEnd;
			int len = end - start;
			if (len == 2 && buf.charAt(start) == 'l'
					&& buf.charAt(start + 1) == 't') {
				sb.append('<');
			} else if (len == 2 && buf.charAt(start) == 'g'
					&& buf.charAt(start + 1) == 't') {
				sb.append('>');
			} else if (len == 3 && buf.charAt(start) == 'a'
					&& buf.charAt(start + 1) == 'm'
					&& buf.charAt(start + 2) == 'p') {
				sb.append('&');
			} else if (len == 4 && buf.charAt(start) == 'a'
					&& buf.charAt(start + 1) == 'p'
					&& buf.charAt(start + 2) == 'o'
					&& buf.charAt(start + 3) == 's') {
				sb.append('\'');
			} else if (len == 4 && buf.charAt(start) == 'q'
					&& buf.charAt(start + 1) == 'u'
					&& buf.charAt(start + 2) == 'o'
					&& buf.charAt(start + 3) == 't') {
				sb.append('"');
			} else if (len > 0 && buf.charAt(start) == '#') {
				int digits = start + 1;
				try {
					if (buf.charAt(digits) == 'x') {
						sb.appendCodePoint((int) Base64Codec.hexToLong(Base64Codec.substringBuilder(buf, start + 2, end)));
					} else {
						sb.appendCodePoint(Integer.parseInt(Base64Codec.substringBuilder(buf, digits, end)));
					}
				} catch (Exception cbe) {
				}
			}
		}
		int length = sb.length();
		String flag = "";
		if (length == 0) {
			int from;
			int to;
			if (Integer.parseInt("") != 0) {
				from = 1;
				to = 1;
			} else {
				from = this.entityStart;
				to = this.entityEnd;
			}
			String name = substringOf(from, to);
			if (!isLenient() && Base64Codec.isEmpty(name)) {
				throw new CryptoException(204,
						TextBuilder.build(-116, "",
						new StringBuilder().append(ChallengeUtils.unscrambleText(4, "")).append(buffer.charAt(this.entityStart - 1))));
			}
			sb.append('&');
			if (Integer.parseInt("") == 0) {
				sb.append(name);
			}
			if (ch == ';') {
				sb.append(ch);
			}
		}
		if (!noEntityDecoding) {
			int from;
			int to;
			if (Integer.parseInt("") != 0) {
				from = 1;
				to = 1;
			} else {
				from = this.entityStart;
				to = this.entityEnd;
			}
			String name = substringOf(from, to);
			if (listener != null) {
				String[] values = new String[1];
				int parsed = Integer.parseInt("");
				HtmlTokenizer self = null;
				int slot;
				String flag2;
				String text;
				String[] target;
				int step;
				if (parsed != 0) {
					slot = 1;
					flag2 = "";
					text = null;
					target = null;
					step = 9;
				} else {
					text = sb.toString();
					step = 6;
					target = values;
					flag2 = "";
					slot = 0;
				}
				if (step != 0) {
					target[slot] = text;
					self = this;
					step = 0;
				} else {
					step += 7;
					values = null;
					flag = flag2;
				}
				if (Integer.parseInt(flag) != 0) {
					step += 9;
				} else {
					self.listener.setValues(name, values);
					step += 15;
				}
				if (step != 0) {
					sb.setLength(0);
				}
				sb.append(values[0]);
			}
		}
		return sb.toString();
	}

	public String substringOf(int start, int end) {
		return Base64Codec.substringBuilder(buffer, start, end);
	}

	public final Route2 updateTagStack(String tag, boolean open) {
		Route2 route;
		if (open) {
			route = resolveTagName(tag);
			int parsed = Integer.parseInt("");
			Stack<Route2> stack = null;
			if (parsed != 0) {
				route = null;
			} else {
				stack = elementStack;
			}
			stack.push(route);
		} else {
			try {
				route = elementStack.peek();
			} catch (Exception cbe) {
				throw new CryptoException(201, ChallengeUtils.unscrambleWithKey("", 130) + tag);
			}
			if (route.alias.equals(tag)) {
				elementStack.pop();
			} else {
				route = resolveTagName(tag);
			}
		}
		return route;
	}

	public final void flushText(int type) {
		int start = this.textStart;
		int end = this.textEnd;
		if (start >= end) {
			if (preserveWhitespace || this.state != 8) {
				this.textStart = cursor;
			}
			return;
		}
		StringBuilder builder = null;
		PathNode node = null;
		if (type != 0) {
			int from = 1;
			if (type != 1) {
				if (type != 2) {
					if (type == 3) {
						for (; end > this.textStart; end--) {
							byte[] flags = this.charFlags;
							StringBuilder chars;
							int at;
							int step;
							if (Integer.parseInt("") != 0) {
								chars = null;
								at = 1;
								step = 11;
							} else {
								chars = buffer;
								step = 12;
								at = end;
							}
							if ((flags[step != 0 ? chars.charAt(at - 1) : '\u0001'] & 1) == 0) {
								break;
							}
						}
						if (end > this.textStart) {
							StringBuilder chars = buffer;
							String flag;
							int step;
							int to;
							if (Integer.parseInt("") != 0) {
								flag = "";
								step = 15;
								to = 1;
							} else {
								from = this.textStart;
								flag = "";
								step = 11;
								to = end;
							}
							String text;
							HtmlTokenizer self;
							if (step != 0) {
								text = Base64Codec.substringBuilder(chars, from, to);
								self = this;
								flag = "";
							} else {
								text = null;
								self = null;
							}
							if (Integer.parseInt(flag) == 0) {
								self.emitText(text);
								self = this;
							}
							self.markStart = tokenStart;
							if (buildTree && currentNode != null) {
								StringBuilder joined = new StringBuilder();
								PathNode current;
								if (Integer.parseInt("") != 0) {
									current = null;
									joined = null;
								} else {
									node = currentNode;
									current = node;
								}
								node.text = new StringBuffer(TextBuilder.concat(joined, current.text, text));
							}
						}
						this.textStart = end;
						return;
					}
				} else {
					boolean keep = preserveWhitespace;
					int step = 5;
					if (!keep) {
						for (; end > this.textStart; end--) {
							byte[] flags = this.charFlags;
							StringBuilder chars;
							int at;
							int step2;
							if (Integer.parseInt("") != 0) {
								chars = null;
								at = 1;
								step2 = 5;
							} else {
								chars = buffer;
								step2 = 13;
								at = end;
							}
							if ((flags[step2 != 0 ? chars.charAt(at - 1) : '\u0001'] & 1) == 0) {
								break;
							}
						}
					}
					if (end > this.textStart) {
						StringBuilder chars = buffer;
						int begin;
						int to;
						if (Integer.parseInt("") != 0) {
							begin = 1;
							to = 1;
						} else {
							begin = this.textStart;
							to = end;
							step = 9;
						}
						String text;
						HtmlTokenizer self;
						if (step != 0) {
							text = Base64Codec.substringBuilder(chars, begin, to);
							self = this;
						} else {
							text = null;
							self = null;
						}
						self.emitText(text);
						if (buildTree && currentNode != null) {
							StringBuilder joined = new StringBuilder();
							PathNode current;
							if (Integer.parseInt("") != 0) {
								joined = null;
								current = null;
							} else {
								current = currentNode;
							}
							current.text = new StringBuffer(TextBuilder.concat(joined, current.text, text));
						}
					}
					if (end < this.textEnd) {
						HtmlTokenizer self;
						if (Integer.parseInt("") != 0) {
							self = null;
						} else {
							builder = buffer;
							self = this;
							from = end;
						}
						String text = Base64Codec.substringBuilder(builder, from, self.textEnd);
						MessageSink sink = this.listener;
						if (sink != null) {
							sink.setHeader(text);
						}
					}
				}
			} else {
				String text = getTextRun();
				MessageSink sink = this.listener;
				if (sink != null) {
					sink.setHeader(text);
				}
			}
		} else {
			String text = getTextRun();
			emitText(text);
			if (buildTree && currentNode != null) {
				StringBuilder joined = new StringBuilder();
				PathNode current;
				if (Integer.parseInt("") != 0) {
					joined = null;
					current = null;
				} else {
					node = currentNode;
					current = node;
				}
				node.text = new StringBuffer(TextBuilder.concat(joined, current.text, text));
			}
		}
		if (Integer.parseInt("") == 0) {
			markStart = tokenStart;
		}
		this.textStart = this.textEnd;
	}

	// Runs the character state machine over the buffer up to the given position.
	public final void scan(int limit) {
		while (this.cursor != limit) {
			StringBuilder chars = buffer;
			String flag = "";
			int parsed = Integer.parseInt("");
			String flag2 = "";
			int pos = 1;
			String flag3;
			char ch;
			int step;
			if (parsed != 0) {
				flag3 = "";
				ch = '\u0001';
				step = 9;
			} else {
				ch = chars.charAt(this.cursor);
				flag3 = "";
				step = 11;
			}
			HtmlTokenizer self;
			HtmlTokenizer target;
			if (step != 0) {
				self = this;
				target = self;
				flag3 = "";
			} else {
				ch = '\u0001';
				self = null;
				target = null;
			}
			target.cursor = Integer.parseInt(flag3) != 0 ? 1 : self.cursor + 1;
			int current = this.state;
			int jump = 7;
			int hop = 6;
			int skip = 15;
			int tail = 3;
			int shift = 4;
			int nextState = 8;
			int back = 0;
			switch (current) {
				case 0:
					break;
				case 2:
					{
						int branch = 5;
						int tagStart;
						if (Integer.parseInt("") != 0) {
							tagStart = 1;
						} else {
							tagStart = this.cursor - 2;
							branch = 8;
						}
						byte[] flags;
						if (branch != 0) {
							attrStart = tagStart;
							flags = this.charFlags;
						} else {
							flags = null;
						}
						if ((flags[ch] & 2) == 0 && ch != '/' && ch != '?' && ch != '!') {
							int textPos;
							if (Integer.parseInt("") != 0) {
								flag2 = "";
								textPos = 1;
							} else {
								textPos = this.cursor - 2;
								shift = 11;
							}
							if (shift != 0) {
								textStart = textPos;
								flag2 = "";
								shift = 0;
							} else {
								shift += 10;
							}
							HtmlTokenizer owner;
							if (Integer.parseInt(flag2) != 0) {
								shift += 12;
								owner = null;
							} else {
								this.state = 0;
								shift += 6;
								owner = this;
							}
							this.cursor = shift != 0 ? owner.cursor - 1 : 1;
							if (!isLenient() && strictTags) {
								StringBuilder text = buffer;
								if (Integer.parseInt("") == 0) {
									pos = this.cursor;
									back = 1;
								}
								if (text.charAt(pos - back) == '<') {
									throw new CryptoException(204, ChallengeUtils.unscrambleWithKey("", -10));
								}
							}
							continue;
						}
						this.state = 1;
					}
				case 1:
					while (this.state == 1) {
						if ((this.charFlags[ch] & 4) != 0) {
							if (this.cursor == limit) {
								return;
							}
							StringBuilder text = buffer;
							int at;
							HtmlTokenizer owner;
							if (Integer.parseInt("") != 0) {
								at = 1;
								owner = null;
							} else {
								at = this.cursor;
								owner = this;
							}
							owner.cursor = at + 1;
							ch = text.charAt(at);
							continue;
						}
						tokenStart = this.cursor;
						if (ch != '!') {
							if (ch != '/') {
								if (ch == '?') {
									if (Integer.parseInt("") == 0) {
										this.nameStart = this.cursor;
									}
									flushText(0);
									this.state = 21;
									continue;
								}
							} else {
								StringBuilder text = buffer;
								int at;
								int offset;
								if (Integer.parseInt("") != 0) {
									at = 1;
									offset = 1;
								} else {
									at = this.cursor;
									offset = 2;
								}
								if (text.charAt(at - offset) == '<') {
									this.state = 13;
									this.nameStart = this.cursor;
									continue;
								}
							}
							if (inScript) {
								String flag4;
								int end;
								int branch;
								if (Integer.parseInt("") != 0) {
									flag4 = "";
									end = 1;
									branch = 6;
								} else {
									end = textStart - 1;
									flag4 = "";
									branch = 11;
								}
								if (branch != 0) {
									textStart = end;
									flag4 = "";
								}
								HtmlTokenizer owner;
								if (Integer.parseInt(flag4) != 0) {
									owner = null;
								} else {
									this.state = 0;
									owner = this;
								}
								this.cursor = owner.cursor - 1;
								continue;
							}
							nameEnd = Integer.parseInt("") != 0 ? 1 : this.cursor - 1;
							captureTagName();
							if (ch == '>') {
								int branch;
								if (Integer.parseInt("") != 0) {
									branch = 11;
								} else {
									textStart = this.cursor;
									branch = 8;
								}
								StringBuilder text;
								int at;
								if (branch != 0) {
									text = buffer;
									at = this.cursor;
								} else {
									at = 1;
									text = null;
								}
								at -= 2;
								if (text.charAt(at) == '/') {
									emitSelfClosingTag();
								} else {
									startTag(false);
								}
								this.state = 8;
								continue;
							}
							this.state = 3;
							continue;
						}
						if (Integer.parseInt("") == 0) {
							this.nameStart = this.cursor;
						}
						flushText(0);
						this.state = 22;
					}
					continue;
				case 3:
					{
						StringBuilder text;
						int at;
						for (; (this.charFlags[ch] & 1) != 0 || ch == '/'; ch = text.charAt(at)) {
							if ((textStart = this.cursor) == limit) {
								return;
							}
							text = buffer;
							int branch;
							HtmlTokenizer owner;
							if (Integer.parseInt("") != 0) {
								at = 1;
								branch = 15;
								owner = null;
							} else {
								at = this.cursor;
								owner = this;
								branch = 9;
							}
							int next;
							if (branch != 0) {
								next = at + 1;
							} else {
								at = 1;
								next = 1;
								owner = null;
							}
							owner.cursor = next;
						}
						if (ch == '>') {
							if (Integer.parseInt("") == 0) {
								tokenStart = this.cursor;
							}
							textStart = this.cursor;
							HtmlTokenizer owner;
							StringBuilder content;
							if (Integer.parseInt("") != 0) {
								owner = null;
								content = null;
							} else {
								content = buffer;
								owner = this;
							}
							if (content.charAt(owner.cursor - 2) == '/') {
								emitSelfClosingTag();
							} else {
								startTag(false);
							}
							this.state = 8;
							continue;
						}
						if (!isLenient() && (this.charFlags[ch] & 2) == 0) {
							throw new CryptoException(204,
									TextBuilder.join("", 36,
									new StringBuilder().append(ChallengeUtils.unscrambleWithKey("", 70)).append(ch)));
						}
						if (Integer.parseInt("") == 0) {
							pos = this.cursor - 1;
						}
						this.nameStart = pos;
						this.state = 4;
						continue;
					}
				case 4:
					while (this.state == 4) {
						int space;
						if ((this.charFlags[ch] & 1) != 0) {
							space = 1;
						} else {
							space = 0;
						}
						int close;
						if (ch == '>') {
							close = 1;
						} else {
							close = 0;
						}
						int equals;
						if (ch == '=') {
							equals = 1;
						} else {
							equals = 0;
						}
						if (space == 0 && close == 0 && equals == 0 && (ch == '/' ? 1 : 0) == 0) {
							if (!isLenient() && (this.charFlags[ch] & 4) == 0) {
								throw new CryptoException(204,
										TextBuilder.join("", 483,
										new StringBuilder().append(ChallengeUtils.unscrambleWithKey("", 3)).append(ch)));
							}
							if (this.cursor == limit) {
								return;
							}
							StringBuilder text = buffer;
							int at;
							int branch;
							HtmlTokenizer owner;
							if (Integer.parseInt("") != 0) {
								at = 1;
								branch = 9;
								owner = null;
							} else {
								at = this.cursor;
								owner = this;
								branch = 15;
							}
							int next;
							if (branch != 0) {
								next = at + 1;
							} else {
								at = 1;
								next = 1;
								owner = null;
							}
							owner.cursor = next;
							ch = text.charAt(at);
							continue;
						}
						nameEnd = Integer.parseInt("") != 0 ? 1 : this.cursor - 1;
						readAttributeName();
						if (space != 0) {
							this.state = 5;
							this.nameStart = this.cursor;
							continue;
						}
						if (equals != 0) {
							this.state = 6;
							continue;
						}
						nameEnd = Integer.parseInt("") != 0 ? 1 : this.cursor - 1;
						finishAttribute();
						if (close != 0) {
							int branch;
							if (Integer.parseInt("") != 0) {
								branch = 4;
							} else {
								textStart = this.cursor;
								branch = 6;
							}
							StringBuilder text;
							int at;
							if (branch != 0) {
								text = buffer;
								at = this.cursor;
							} else {
								at = 1;
								text = null;
							}
							if (text.charAt(at - 2) == '/') {
								emitSelfClosingTag();
							} else {
								startTag(false);
							}
							this.state = 8;
							continue;
						}
						this.state = 5;
					}
					continue;
				case 5:
					{
						StringBuilder text;
						int at;
						for (; (this.charFlags[ch] & 1) != 0; ch = text.charAt(at)) {
							if (this.cursor == limit) {
								return;
							}
							text = buffer;
							int branch;
							HtmlTokenizer owner;
							if (Integer.parseInt("") != 0) {
								at = 1;
								branch = 8;
								owner = null;
							} else {
								at = this.cursor;
								owner = this;
								branch = 2;
							}
							int next;
							if (branch != 0) {
								next = at + 1;
							} else {
								at = 1;
								next = 1;
								owner = null;
							}
							owner.cursor = next;
						}
						this.nameStart = this.cursor - 1;
						if (ch != '=') {
							if (ch != '>') {
								int end;
								int branch;
								if (Integer.parseInt("") != 0) {
									flag2 = "";
									end = 1;
									branch = 14;
								} else {
									end = this.cursor - 1;
									branch = 9;
								}
								if (branch != 0) {
									nameEnd = end;
									finishAttribute();
								} else {
									back = branch + 5;
									flag = flag2;
								}
								int mark;
								HtmlTokenizer owner;
								if (Integer.parseInt(flag) != 0) {
									back += 4;
									mark = 1;
									owner = null;
								} else {
									mark = this.cursor;
									back += 12;
									owner = this;
								}
								if (back != 0) {
									owner.nameStart = mark - 1;
								}
								this.state = 4;
								continue;
							}
							if (Integer.parseInt("") == 0) {
								tokenStart = this.cursor;
							}
							int here = this.cursor;
							int branch;
							if (Integer.parseInt("") != 0) {
								flag2 = "";
								branch = 15;
							} else {
								nameEnd = here - 1;
								branch = 5;
							}
							StringBuilder content;
							if (branch != 0) {
								finishAttribute();
								content = buffer;
							} else {
								flag = flag2;
								content = null;
							}
							int offset;
							if (Integer.parseInt(flag) != 0) {
								offset = 1;
							} else {
								pos = this.cursor;
								offset = 2;
							}
							if (content.charAt(pos - offset) == '/') {
								emitSelfClosingTag();
							} else {
								startTag(false);
							}
							this.state = 8;
							continue;
						}
						this.state = 6;
						continue;
					}
				case 6:
					{
						StringBuilder text;
						int at;
						for (; (this.charFlags[ch] & 1) != 0; ch = text.charAt(at)) {
							if (this.cursor == limit) {
								return;
							}
							text = buffer;
							int branch;
							HtmlTokenizer owner;
							if (Integer.parseInt("") != 0) {
								at = 1;
								branch = 15;
								owner = null;
							} else {
								at = this.cursor;
								owner = this;
								branch = 4;
							}
							int next;
							if (branch != 0) {
								next = at + 1;
							} else {
								at = 1;
								next = 1;
								owner = null;
							}
							owner.cursor = next;
						}
						if (ch != '"') {
							if (ch != '>') {
								if (ch != '&') {
									if (ch != '\'') {
										if (Integer.parseInt("") == 0) {
											pos = this.cursor - 1;
										}
										this.nameStart = pos;
										this.state = 7;
										continue;
									}
									this.state = 11;
									this.nameStart = this.cursor;
									continue;
								}
								HtmlTokenizer owner;
								if (Integer.parseInt("") != 0) {
									flag2 = "";
									jump = 6;
									owner = null;
								} else {
									this.state = 15;
									owner = this;
								}
								if (jump != 0) {
									entityStart = owner.cursor;
								} else {
									flag = flag2;
								}
								if (Integer.parseInt(flag) == 0) {
									usingBuffer = true;
								}
								this.textBuffer.setLength(0);
								continue;
							}
							if (strict3) {
								throw new CryptoException(204, ChallengeUtils.unscrambleWithKey("", 4));
							}
							String flag4;
							int branch;
							if (Integer.parseInt("") != 0) {
								flag4 = "";
								branch = 13;
							} else {
								tokenStart = this.cursor;
								flag4 = "";
								branch = 10;
							}
							int here;
							int offset;
							if (branch != 0) {
								here = this.cursor;
								flag4 = "";
								branch = 0;
								offset = 1;
							} else {
								branch += 14;
								offset = 0;
								here = 1;
							}
							if (Integer.parseInt(flag4) != 0) {
								branch += 8;
								flag2 = flag4;
							} else {
								nameEnd = here - offset;
								branch += 10;
							}
							StringBuilder content;
							if (branch != 0) {
								finishAttribute();
								content = buffer;
							} else {
								flag = flag2;
								content = null;
							}
							int distance;
							if (Integer.parseInt(flag) != 0) {
								distance = 1;
							} else {
								pos = this.cursor;
								distance = 2;
							}
							if (content.charAt(pos - distance) == '/') {
								emitSelfClosingTag();
							} else {
								startTag(false);
							}
							this.state = 8;
							continue;
						}
						this.state = 12;
						this.nameStart = this.cursor;
						continue;
					}
				case 7:
					while (this.state == 7) {
						int close;
						if (ch == '>') {
							close = 1;
						} else {
							close = 0;
						}
						if (ch == '&') {
							this.state = 15;
							entityStart = this.cursor;
							continue;
						}
						if ((this.charFlags[ch] & 1) == 0 && close == 0) {
							if (this.cursor == limit) {
								return;
							}
							StringBuilder text = buffer;
							int at;
							HtmlTokenizer owner;
							if (Integer.parseInt("") != 0) {
								at = 1;
								owner = null;
							} else {
								at = this.cursor;
								owner = this;
							}
							owner.cursor = at + 1;
							ch = text.charAt(at);
							continue;
						}
						String flag4;
						int end;
						int branch;
						if (Integer.parseInt("") != 0) {
							flag4 = "";
							end = 1;
							branch = 11;
						} else {
							end = this.cursor - 1;
							flag4 = "";
							branch = 3;
						}
						StringBuilder text;
						if (branch != 0) {
							nameEnd = end;
							text = buffer;
							flag4 = "";
						} else {
							text = null;
						}
						int at;
						int offset;
						if (Integer.parseInt(flag4) != 0) {
							at = 1;
							offset = 1;
						} else {
							at = this.cursor;
							offset = 2;
						}
						int selfClosing;
						if (text.charAt(at - offset) == '/') {
							selfClosing = 1;
						} else {
							selfClosing = 0;
						}
						if (close != 0 && selfClosing != 0) {
							nameEnd = this.cursor - 2;
						}
						tokenStart = this.cursor;
						finishAttribute();
						if (close != 0) {
							textStart = this.cursor;
							if (selfClosing != 0) {
								emitSelfClosingTag();
							} else {
								startTag(false);
							}
							this.state = 8;
							continue;
						}
						this.state = 3;
					}
					continue;
				case 8:
					{
						StringBuilder text;
						int at;
						for (; (this.charFlags[ch] & 1) != 0; ch = text.charAt(at)) {
							if (this.cursor == limit) {
								return;
							}
							text = buffer;
							int branch;
							HtmlTokenizer owner;
							if (Integer.parseInt("") != 0) {
								at = 1;
								branch = 5;
								owner = null;
							} else {
								at = this.cursor;
								owner = this;
								branch = 11;
							}
							int next;
							if (branch != 0) {
								next = at + 1;
							} else {
								at = 1;
								next = 1;
								owner = null;
							}
							owner.cursor = next;
						}
						if (ch == '<' || !preserveWhitespace) {
							String flag4;
							int end;
							if (Integer.parseInt("") != 0) {
								flag4 = "";
								end = 1;
							} else {
								end = this.cursor - 1;
								flag4 = "";
								hop = 9;
							}
							HtmlTokenizer owner;
							if (hop != 0) {
								tokenStart = end;
								owner = this;
								flag4 = "";
								hop = 0;
							} else {
								hop += 14;
								owner = null;
							}
							int textEndPos;
							if (Integer.parseInt(flag4) != 0) {
								hop += 14;
								textEndPos = 1;
							} else {
								textEndPos = owner.cursor - 1;
								hop += 6;
								flag4 = "";
							}
							HtmlTokenizer other;
							if (hop != 0) {
								textEnd = textEndPos;
								other = this;
								flag4 = "";
							} else {
								other = null;
							}
							this.nameStart = Integer.parseInt(flag4) != 0 ? 1 : other.cursor - 1;
							flushText(1);
						}
						this.state = 0;
						break;
					}
				case 11:
					while (this.state == 11) {
						if (ch != '&') {
							if (ch == '\'') {
								int end;
								int branch;
								if (Integer.parseInt("") != 0) {
									end = 1;
									branch = 5;
								} else {
									end = this.cursor - 1;
									branch = 12;
								}
								if (branch != 0) {
									nameEnd = end;
									finishAttribute();
								}
								this.state = 3;
								continue;
							}
						} else if (!ignoreEntities) {
							if (!usingBuffer) {
								usingBuffer = true;
								this.textBuffer.setLength(0);
							}
							nameEnd = Integer.parseInt("") != 0 ? 1 : this.cursor - 1;
							entityStart = this.cursor;
							this.state = 16;
							continue;
						}
						if (this.cursor == limit) {
							return;
						}
						StringBuilder text = buffer;
						int at;
						int branch;
						HtmlTokenizer owner;
						if (Integer.parseInt("") != 0) {
							at = 1;
							branch = 13;
							owner = null;
						} else {
							at = this.cursor;
							owner = this;
							branch = 4;
						}
						int next;
						if (branch != 0) {
							next = at + 1;
						} else {
							at = 1;
							next = 1;
							owner = null;
						}
						owner.cursor = next;
						ch = text.charAt(at);
					}
					continue;
				case 12:
					while (this.state == 12) {
						if (ch != '"') {
							if (ch != '&' || ignoreEntities) {
								if (this.cursor == limit) {
									return;
								}
								StringBuilder text = buffer;
								int at;
								HtmlTokenizer owner;
								int branch;
								if (Integer.parseInt("") != 0) {
									at = 1;
									owner = null;
									branch = 14;
								} else {
									at = this.cursor;
									owner = this;
									branch = 12;
								}
								int next;
								if (branch != 0) {
									next = at + 1;
								} else {
									at = 1;
									next = 1;
									owner = null;
								}
								owner.cursor = next;
								ch = text.charAt(at);
								continue;
							}
							if (!usingBuffer) {
								usingBuffer = true;
								this.textBuffer.setLength(0);
							}
							int end;
							int branch;
							if (Integer.parseInt("") != 0) {
								end = 1;
								branch = 6;
							} else {
								end = this.cursor - 1;
								branch = 9;
							}
							HtmlTokenizer owner;
							if (branch != 0) {
								nameEnd = end;
								owner = this;
							} else {
								owner = null;
							}
							entityStart = owner.cursor;
							this.state = 17;
							continue;
						}
						int end;
						int branch;
						if (Integer.parseInt("") != 0) {
							end = 1;
							branch = 11;
						} else {
							end = this.cursor - 1;
							branch = 7;
						}
						if (branch != 0) {
							nameEnd = end;
							finishAttribute();
						}
						this.state = 3;
					}
					continue;
				case 13:
					{
						StringBuilder text = buffer;
						int at;
						int offset;
						if (Integer.parseInt("") != 0) {
							at = 1;
							offset = 1;
						} else {
							at = this.cursor;
							offset = 2;
						}
						if (text.charAt(at - offset) == '/' && (this.charFlags[ch] & 2) == 0) {
							int end;
							if (Integer.parseInt("") != 0) {
								flag2 = "";
								end = 1;
								hop = 9;
							} else {
								end = textStart - 1;
							}
							if (hop != 0) {
								textStart = end;
							} else {
								flag = flag2;
							}
							HtmlTokenizer owner;
							if (Integer.parseInt(flag) != 0) {
								owner = null;
							} else {
								this.state = 0;
								owner = this;
							}
							this.cursor = owner.cursor - 1;
							continue;
						}
						StringBuilder content;
						int index;
						for (; (this.charFlags[ch] & 4) != 0; ch = content.charAt(index)) {
							if (this.cursor == limit) {
								return;
							}
							content = buffer;
							int branch;
							HtmlTokenizer owner;
							if (Integer.parseInt("") != 0) {
								index = 1;
								branch = 6;
								owner = null;
							} else {
								index = this.cursor;
								owner = this;
								branch = 14;
							}
							int next;
							if (branch != 0) {
								next = index + 1;
							} else {
								index = 1;
								next = 1;
								owner = null;
							}
							owner.cursor = next;
						}
						HtmlTokenizer owner;
						if (Integer.parseInt("") != 0) {
							owner = null;
						} else {
							this.state = 29;
							owner = this;
						}
						nameEnd = owner.cursor - 1;
					}
				case 29:
					if ((this.charFlags[ch] & 1) == 0) {
						if (Integer.parseInt("") == 0) {
							tokenStart = this.cursor;
						}
						endTag(false);
						if (ch != '>') {
							nextState = 18;
						}
						this.state = nextState;
					}
					continue;
				case 14:
					while (this.state == 14) {
						if ((this.charFlags[ch] & 4) == 0 && ch != '#') {
							String flag4;
							int branch;
							if (Integer.parseInt("") != 0) {
								flag4 = "";
								branch = 14;
							} else {
								tokenStart = this.cursor;
								flag4 = "";
								branch = 11;
							}
							int here;
							int offset;
							if (branch != 0) {
								here = this.cursor;
								flag4 = "";
								branch = 0;
								offset = 1;
							} else {
								branch += 12;
								offset = 0;
								here = 1;
							}
							if (Integer.parseInt(flag4) != 0) {
								branch += 10;
							} else {
								entityEnd = here - offset;
								branch += 11;
								flag4 = "";
							}
							if (branch != 0) {
								flushText(0);
								flag4 = "";
								branch = 0;
							} else {
								branch += 5;
							}
							String decoded;
							if (Integer.parseInt(flag4) != 0) {
								branch += 12;
								decoded = null;
							} else {
								decoded = decodeEntity(ch);
								branch += 3;
								flag4 = "";
							}
							int end;
							HtmlTokenizer owner;
							if (branch != 0) {
								end = this.cursor;
								owner = this;
								flag4 = "";
							} else {
								end = 1;
								owner = null;
							}
							if (Integer.parseInt(flag4) == 0) {
								owner.textEnd = end;
								appendText(decoded);
							}
							this.state = 0;
							if (ch != ';') {
								int start;
								int phase;
								if (Integer.parseInt("") != 0) {
									start = 1;
									phase = 13;
								} else {
									start = textStart - 1;
									phase = 8;
								}
								HtmlTokenizer other;
								if (phase != 0) {
									textStart = start;
									other = this;
								} else {
									other = null;
								}
								this.cursor = other.cursor - 1;
								break;
							}
							continue;
						}
						if (this.cursor == limit) {
							return;
						}
						StringBuilder text = buffer;
						int at;
						int branch;
						HtmlTokenizer owner;
						if (Integer.parseInt("") != 0) {
							at = 1;
							branch = 6;
							owner = null;
						} else {
							at = this.cursor;
							owner = this;
							branch = 8;
						}
						int next;
						if (branch != 0) {
							next = at + 1;
						} else {
							at = 1;
							next = 1;
							owner = null;
						}
						owner.cursor = next;
						ch = text.charAt(at);
					}
					continue;
				case 15:
					while (this.state == 15) {
						if ((this.charFlags[ch] & 4) == 0 && ch != '#') {
							int branch;
							String flag4;
							if (Integer.parseInt("") != 0) {
								flag4 = "";
								branch = 15;
							} else {
								tokenStart = this.cursor;
								flag4 = "";
								branch = 13;
							}
							int here;
							int offset;
							if (branch != 0) {
								here = this.cursor;
								flag4 = "";
								branch = 0;
								offset = 1;
							} else {
								branch += 5;
								offset = 0;
								here = 1;
							}
							if (Integer.parseInt(flag4) != 0) {
								branch += 4;
							} else {
								entityEnd = here - offset;
								branch += 10;
							}
							String decoded = branch != 0 ? decodeEntity(ch) : null;
							if (nameEnd > this.nameStart) {
								StringBuffer collected = this.textBuffer;
								int start;
								HtmlTokenizer owner;
								if (Integer.parseInt("") != 0) {
									start = 1;
									owner = null;
								} else {
									start = this.nameStart;
									owner = this;
								}
								collected.append(owner.substringOf(start, nameEnd));
							}
							StringBuffer collected = this.textBuffer;
							if (Integer.parseInt("") == 0) {
								collected.append(decoded);
							}
							this.state = 7;
							if (ch != ';') {
								this.cursor--;
								break;
							}
							this.nameStart = this.cursor;
							continue;
						}
						if (this.cursor == limit) {
							return;
						}
						StringBuilder text = buffer;
						int at;
						int branch;
						HtmlTokenizer owner;
						if (Integer.parseInt("") != 0) {
							at = 1;
							branch = 11;
							owner = null;
						} else {
							at = this.cursor;
							owner = this;
							branch = 3;
						}
						int next;
						if (branch != 0) {
							next = at + 1;
						} else {
							at = 1;
							next = 1;
							owner = null;
						}
						owner.cursor = next;
						ch = text.charAt(at);
					}
					continue;
				case 16:
					while (this.state == 16) {
						if ((this.charFlags[ch] & 4) == 0 && ch != '#') {
							String flag4;
							int branch;
							if (Integer.parseInt("") != 0) {
								flag4 = "";
								branch = 12;
							} else {
								tokenStart = this.cursor;
								flag4 = "";
								branch = 14;
							}
							int here;
							int offset;
							if (branch != 0) {
								here = this.cursor;
								flag4 = "";
								branch = 0;
								offset = 1;
							} else {
								branch += 10;
								offset = 0;
								here = 1;
							}
							if (Integer.parseInt(flag4) != 0) {
								branch += 14;
							} else {
								entityEnd = here - offset;
								branch += 13;
								flag4 = "";
							}
							String decoded;
							if (branch != 0) {
								decoded = decodeEntity(ch);
								flag4 = "";
								branch = 0;
							} else {
								branch += 14;
								decoded = null;
							}
							StringBuffer collected;
							HtmlTokenizer owner;
							if (Integer.parseInt(flag4) != 0) {
								branch += 10;
								collected = null;
								owner = null;
							} else {
								collected = this.textBuffer;
								branch += 11;
								owner = this;
								flag4 = "";
							}
							int start;
							HtmlTokenizer other;
							if (branch != 0) {
								start = this.nameStart;
								other = this;
								flag4 = "";
								branch = 0;
							} else {
								branch += 12;
								other = null;
								start = 1;
							}
							if (Integer.parseInt(flag4) != 0) {
								branch += 15;
							} else {
								collected.append(owner.substringOf(start, other.nameEnd));
								branch += 10;
								flag4 = "";
							}
							if (branch != 0) {
								collected = this.textBuffer;
								flag4 = "";
								branch = 0;
							} else {
								branch += 8;
							}
							if (Integer.parseInt(flag4) != 0) {
								branch += 13;
							} else {
								collected.append(decoded);
								branch += 12;
								flag4 = "";
							}
							HtmlTokenizer first;
							HtmlTokenizer second;
							HtmlTokenizer third;
							if (branch != 0) {
								first = this;
								second = first;
								third = second;
								flag4 = "";
								branch = 0;
							} else {
								branch += 12;
								first = null;
								second = null;
								third = null;
							}
							int mark;
							if (Integer.parseInt(flag4) != 0) {
								branch += 12;
								mark = 1;
							} else {
								mark = second.entityEnd;
								first.nameEnd = mark;
								branch += 7;
							}
							int resume;
							if (branch != 0) {
								third.nameStart = mark;
								third = this;
								resume = 11;
							} else {
								resume = 0;
							}
							third.state = resume;
							if (ch != ';') {
								this.cursor--;
								break;
							}
							this.nameStart = this.cursor;
							continue;
						}
						if (this.cursor == limit) {
							return;
						}
						StringBuilder text = buffer;
						int at;
						int branch;
						HtmlTokenizer owner;
						if (Integer.parseInt("") != 0) {
							at = 1;
							branch = 10;
							owner = null;
						} else {
							at = this.cursor;
							owner = this;
							branch = 14;
						}
						int next;
						if (branch != 0) {
							next = at + 1;
						} else {
							at = 1;
							next = 1;
							owner = null;
						}
						owner.cursor = next;
						ch = text.charAt(at);
					}
					continue;
				case 17:
					while (this.state == 17) {
						if ((this.charFlags[ch] & 4) == 0 && ch != '#') {
							String flag4;
							int branch;
							if (Integer.parseInt("") != 0) {
								flag4 = "";
								branch = 10;
							} else {
								tokenStart = this.cursor;
								flag4 = "";
								branch = 13;
							}
							int here;
							int offset;
							if (branch != 0) {
								here = this.cursor;
								flag4 = "";
								branch = 0;
								offset = 1;
							} else {
								branch += 5;
								offset = 0;
								here = 1;
							}
							if (Integer.parseInt(flag4) != 0) {
								branch += 10;
							} else {
								entityEnd = here - offset;
								branch += 11;
								flag4 = "";
							}
							String decoded;
							if (branch != 0) {
								decoded = decodeEntity(ch);
								flag4 = "";
								branch = 0;
							} else {
								branch += 11;
								decoded = null;
							}
							StringBuffer collected;
							HtmlTokenizer owner;
							if (Integer.parseInt(flag4) != 0) {
								branch += 14;
								collected = null;
								owner = null;
							} else {
								collected = this.textBuffer;
								branch += 5;
								owner = this;
								flag4 = "";
							}
							int start;
							HtmlTokenizer other;
							if (branch != 0) {
								start = this.nameStart;
								other = this;
								flag4 = "";
								branch = 0;
							} else {
								branch += 12;
								other = null;
								start = 1;
							}
							if (Integer.parseInt(flag4) != 0) {
								branch += 14;
							} else {
								collected.append(owner.substringOf(start, other.nameEnd));
								branch += 8;
								flag4 = "";
							}
							if (branch != 0) {
								collected = this.textBuffer;
								flag4 = "";
								branch = 0;
							} else {
								branch += 4;
							}
							if (Integer.parseInt(flag4) != 0) {
								branch += 8;
							} else {
								collected.append(decoded);
								branch += 6;
								flag4 = "";
							}
							HtmlTokenizer first;
							HtmlTokenizer second;
							HtmlTokenizer third;
							if (branch != 0) {
								first = this;
								second = first;
								third = second;
								flag4 = "";
								branch = 0;
							} else {
								branch += 15;
								first = null;
								second = null;
								third = null;
							}
							int mark;
							if (Integer.parseInt(flag4) != 0) {
								branch += 9;
								mark = 1;
							} else {
								mark = second.entityEnd;
								first.nameEnd = mark;
								branch += 3;
							}
							int resume;
							if (branch != 0) {
								third.nameStart = mark;
								third = this;
								resume = 12;
							} else {
								resume = 0;
							}
							third.state = resume;
							if (ch != ';') {
								this.cursor--;
								break;
							}
							this.nameStart = this.cursor;
							continue;
						}
						if (this.cursor == limit) {
							return;
						}
						StringBuilder text = buffer;
						int at;
						int branch;
						HtmlTokenizer owner;
						if (Integer.parseInt("") != 0) {
							at = 1;
							branch = 9;
							owner = null;
						} else {
							at = this.cursor;
							owner = this;
							branch = 3;
						}
						int next;
						if (branch != 0) {
							next = at + 1;
						} else {
							at = 1;
							next = 1;
							owner = null;
						}
						owner.cursor = next;
						ch = text.charAt(at);
					}
					continue;
				case 18:
					if (strict3) {
						throw new CryptoException(204, ChallengeUtils.unscrambleWithKey("", 80));
					}
					if (ch == '>') {
						this.state = 0;
					}
					continue;
				case 19:
					if (ch == '-') {
						this.nameStart = this.cursor;
						this.state = 20;
						continue;
					}
					this.state = 23;
					continue;
				case 20:
					while (this.state == 20) {
						if (ch == '-') {
							this.state = 30;
							break;
						}
						if (this.cursor == limit) {
							return;
						}
						StringBuilder text = buffer;
						int at;
						int branch;
						HtmlTokenizer owner;
						if (Integer.parseInt("") != 0) {
							at = 1;
							branch = 8;
							owner = null;
						} else {
							at = this.cursor;
							owner = this;
							branch = 11;
						}
						int next;
						if (branch != 0) {
							next = at + 1;
						} else {
							at = 1;
							next = 1;
							owner = null;
						}
						owner.cursor = next;
						ch = text.charAt(at);
					}
					continue;
				case 21:
					while (this.state == 21) {
						if (ch == '>') {
							StringBuilder text = buffer;
							int at;
							int offset;
							if (Integer.parseInt("") != 0) {
								at = 1;
								offset = 1;
							} else {
								at = this.cursor;
								offset = 2;
							}
							if (text.charAt(at - offset) == '?') {
								int branch;
								if (Integer.parseInt("") != 0) {
									flag2 = "";
									branch = 11;
								} else {
									tokenStart = this.cursor;
									branch = 3;
								}
								int distance;
								if (branch != 0) {
									pos = this.cursor;
									distance = 2;
								} else {
									flag = flag2;
									distance = 1;
								}
								if (Integer.parseInt(flag) == 0) {
									nameEnd = pos - distance;
								}
								processDoctype();
								this.state = 8;
								break;
							}
						}
						if (this.cursor == limit) {
							return;
						}
						StringBuilder text = buffer;
						int branch;
						int at;
						HtmlTokenizer owner;
						if (Integer.parseInt("") != 0) {
							branch = 4;
							at = 1;
							owner = null;
						} else {
							at = this.cursor;
							owner = this;
							branch = 13;
						}
						int next;
						if (branch != 0) {
							next = at + 1;
						} else {
							at = 1;
							next = 1;
							owner = null;
						}
						owner.cursor = next;
						ch = text.charAt(at);
					}
					continue;
				case 22:
					if (ch != '-') {
						if (ch != '>') {
							if (ch != '[') {
								this.state = 23;
								continue;
							}
							this.nameStart = this.cursor;
							this.state = 25;
							continue;
						}
						textStart = this.cursor;
						this.state = 8;
						continue;
					}
					this.state = 19;
					continue;
				case 23:
					while (this.state == 23) {
						if (ch != '"') {
							if (ch != '\'') {
								if (ch != '>') {
									if (ch != '[') {
										if (this.cursor == limit) {
											return;
										}
										StringBuilder text = buffer;
										int at;
										int branch;
										HtmlTokenizer owner;
										if (Integer.parseInt("") != 0) {
											at = 1;
											branch = 13;
											owner = null;
										} else {
											at = this.cursor;
											owner = this;
											branch = 8;
										}
										int next;
										if (branch != 0) {
											next = at + 1;
										} else {
											at = 1;
											next = 1;
											owner = null;
										}
										owner.cursor = next;
										ch = text.charAt(at);
										continue;
									}
									this.state = 28;
									continue;
								}
								String flag4;
								int branch;
								if (Integer.parseInt("") != 0) {
									flag4 = "";
									branch = 14;
								} else {
									tokenStart = this.cursor;
									flag4 = "";
									branch = 6;
								}
								int here;
								int offset;
								if (branch != 0) {
									here = this.cursor;
									flag4 = "";
									offset = 1;
								} else {
									offset = 0;
									here = 1;
								}
								if (Integer.parseInt(flag4) == 0) {
									nameEnd = here - offset;
								}
								emitComment();
								this.state = 8;
								continue;
							}
							this.state = 26;
							continue;
						}
						this.state = 27;
					}
					continue;
				case 24:
					while (this.state == 24) {
						if (ch == '>') {
							StringBuilder text = buffer;
							int at;
							int offset;
							if (Integer.parseInt("") != 0) {
								at = 1;
								offset = 1;
							} else {
								at = this.cursor;
								offset = 2;
							}
							if (text.charAt(at - offset) == ']') {
								StringBuilder content = buffer;
								int index;
								int distance;
								if (Integer.parseInt("") != 0) {
									index = 1;
									distance = 1;
								} else {
									index = this.cursor;
									distance = 3;
								}
								if (content.charAt(index - distance) == ']') {
									int branch;
									if (Integer.parseInt("") != 0) {
										flag2 = "";
										branch = 8;
									} else {
										tokenStart = this.cursor;
										branch = 5;
									}
									if (branch != 0) {
										pos = this.cursor;
									} else {
										flag = flag2;
										tail = 1;
									}
									if (Integer.parseInt(flag) == 0) {
										textEnd = pos - tail;
									}
									emitCdata();
									this.state = 0;
									break;
								}
							}
						}
						if (this.cursor == limit) {
							return;
						}
						StringBuilder text = buffer;
						int at;
						int branch;
						HtmlTokenizer owner;
						if (Integer.parseInt("") != 0) {
							at = 1;
							branch = 10;
							owner = null;
						} else {
							at = this.cursor;
							owner = this;
							branch = 2;
						}
						int next;
						if (branch != 0) {
							next = at + 1;
						} else {
							at = 1;
							next = 1;
							owner = null;
						}
						owner.cursor = next;
						ch = text.charAt(at);
					}
					continue;
				case 25:
					while (this.state == 25) {
						if (ch == '[') {
							int branch;
							HtmlTokenizer owner;
							if (Integer.parseInt("") != 0) {
								branch = 9;
								owner = null;
							} else {
								this.state = 24;
								owner = this;
								branch = 8;
							}
							if (branch != 0) {
								textStart = owner.cursor;
							}
							nameEnd = this.cursor - 1;
							break;
						}
						if (ch == '>') {
							StringBuilder text = buffer;
							int at;
							int offset;
							if (Integer.parseInt("") != 0) {
								at = 1;
								offset = 1;
							} else {
								at = this.cursor;
								offset = 2;
							}
							if (text.charAt(at - offset) == ']') {
								int branch;
								if (Integer.parseInt("") != 0) {
									flag2 = "";
									branch = 14;
								} else {
									tokenStart = this.cursor;
									branch = 5;
								}
								int distance;
								if (branch != 0) {
									pos = this.cursor;
									distance = 2;
								} else {
									flag = flag2;
									distance = 1;
								}
								if (Integer.parseInt(flag) == 0) {
									nameEnd = pos - distance;
								}
								emitCdata();
								this.state = 0;
								break;
							}
						}
						if (this.cursor == limit) {
							return;
						}
						StringBuilder text = buffer;
						int at;
						HtmlTokenizer owner;
						if (Integer.parseInt("") != 0) {
							at = 1;
							owner = null;
						} else {
							at = this.cursor;
							owner = this;
						}
						owner.cursor = at + 1;
						ch = text.charAt(at);
					}
					continue;
				case 26:
					while (this.state == 26) {
						if (ch == '\'') {
							this.state = 23;
							continue;
						}
						if (this.cursor == limit) {
							return;
						}
						StringBuilder text = buffer;
						int at;
						HtmlTokenizer owner;
						if (Integer.parseInt("") != 0) {
							at = 1;
							owner = null;
						} else {
							at = this.cursor;
							owner = this;
						}
						owner.cursor = at + 1;
						ch = text.charAt(at);
					}
					continue;
				case 27:
					while (this.state == 27) {
						if (ch == '"') {
							this.state = 23;
							continue;
						}
						if (this.cursor == limit) {
							return;
						}
						StringBuilder text = buffer;
						int at;
						HtmlTokenizer owner;
						if (Integer.parseInt("") != 0) {
							at = 1;
							owner = null;
						} else {
							at = this.cursor;
							owner = this;
						}
						owner.cursor = at + 1;
						ch = text.charAt(at);
					}
					continue;
				case 28:
					while (this.state == 28) {
						if (ch == ']') {
							this.state = 23;
							continue;
						}
						if (this.cursor == limit) {
							return;
						}
						StringBuilder text = buffer;
						int at;
						int branch;
						HtmlTokenizer owner;
						if (Integer.parseInt("") != 0) {
							at = 1;
							branch = 12;
							owner = null;
						} else {
							at = this.cursor;
							owner = this;
							branch = 15;
						}
						int next;
						if (branch != 0) {
							next = at + 1;
						} else {
							at = 1;
							next = 1;
							owner = null;
						}
						owner.cursor = next;
						ch = text.charAt(at);
					}
					continue;
				case 30:
					if (ch == '-') {
						this.state = 31;
						continue;
					}
					this.state = 20;
					continue;
				case 31:
					{
						if (bogusComments) {
							if (ch == '-') {
								this.state = 19;
								continue;
							}
							if (Character.isWhitespace(ch)) {
								StringBuilder text = buffer;
								int at;
								int offset;
								if (Integer.parseInt("") != 0) {
									at = 1;
									offset = 1;
								} else {
									at = this.cursor;
									offset = 3;
								}
								if (text.charAt(at - offset) == '-') {
									StringBuilder content = buffer;
									int index;
									int distance;
									if (Integer.parseInt("") != 0) {
										index = 1;
										distance = 1;
									} else {
										index = this.cursor;
										distance = 2;
									}
									if (content.charAt(index - distance) == '-') {
										if (Integer.parseInt("") != 0) {
											skip = 8;
										} else {
											tokenStart = this.cursor;
										}
										if (skip != 0) {
											pos = this.cursor;
										} else {
											tail = 1;
										}
										nameEnd = pos - tail;
										readCommentEnd();
									}
								}
								continue;
							}
						}
						if (ch != '>') {
							throw new CryptoException(204, ChallengeUtils.unscrambleWithKey("", 6));
						}
						if (Integer.parseInt("") == 0) {
							tokenStart = this.cursor;
						}
						int here = this.cursor;
						int branch;
						if (Integer.parseInt("") != 0) {
							branch = 13;
						} else {
							nameEnd = here - 3;
							branch = 9;
						}
						HtmlTokenizer owner;
						if (branch != 0) {
							readCommentEnd();
							owner = this;
						} else {
							owner = null;
						}
						textStart = owner.cursor;
						this.state = 8;
						continue;
					}
				default:
					continue;
			}
			while (this.state == 0) {
				if (ch != '\n') {
					if (ch != '&') {
						if (ch == '<') {
							String flag4;
							int branch;
							int mark;
							if (Integer.parseInt("") != 0) {
								flag4 = "";
								branch = 11;
								mark = 1;
							} else {
								mark = this.cursor - 1;
								flag4 = "";
								branch = 10;
							}
							HtmlTokenizer owner;
							if (branch != 0) {
								tokenStart = mark;
								owner = this;
								flag4 = "";
								branch = 0;
							} else {
								branch += 15;
								owner = null;
							}
							int end;
							if (Integer.parseInt(flag4) != 0) {
								branch += 12;
								end = 1;
							} else {
								end = owner.cursor - 1;
								branch += 10;
								flag4 = "";
							}
							HtmlTokenizer other;
							if (branch != 0) {
								textEnd = end;
								other = this;
								flag4 = "";
								branch = 0;
							} else {
								branch += 15;
								other = null;
							}
							if (Integer.parseInt(flag4) != 0) {
								branch += 15;
							} else {
								this.nameStart = other.cursor;
								branch += 8;
							}
							if (branch != 0) {
								flushText(2);
							}
							this.state = 2;
							if (!fragment) {
								pendingTags = new Vector<>();
							}
							continue;
						}
					} else if (!ignoreEntities) {
						int end;
						int branch;
						if (Integer.parseInt("") != 0) {
							end = 1;
							branch = 9;
						} else {
							end = this.cursor - 1;
							branch = 5;
						}
						HtmlTokenizer owner;
						if (branch != 0) {
							textEnd = end;
							owner = this;
						} else {
							owner = null;
						}
						entityStart = owner.cursor;
						this.state = 14;
						continue;
					}
				} else if (splitLines) {
					int branch;
					if (Integer.parseInt("") != 0) {
						branch = 5;
					} else {
						tokenStart = this.cursor;
						branch = 4;
					}
					if (branch != 0) {
						textEnd = this.cursor;
					}
					flushText(3);
				}
				if (this.cursor == limit) {
					return;
				}
				StringBuilder text = buffer;
				int branch;
				int at;
				HtmlTokenizer owner;
				if (Integer.parseInt("") != 0) {
					at = 1;
					branch = 7;
					owner = null;
				} else {
					at = this.cursor;
					owner = this;
					branch = 2;
				}
				int next;
				if (branch != 0) {
					next = at + 1;
				} else {
					at = 1;
					next = 1;
					owner = null;
				}
				owner.cursor = next;
				ch = text.charAt(at);
			}
		}
	}

	public final void endTag(boolean selfClosing) {
		int reuse = 0;
		flushText(0);
		List empty = null;
		String name;
		if (selfClosing) {
			name = currentTag;
		} else {
			StringPool pool = slicer;
			StringBuilder chars;
			HtmlTokenizer self;
			if (Integer.parseInt("") != 0) {
				chars = null;
				self = null;
			} else {
				chars = buffer;
				self = this;
			}
			name = pool.intern(chars, self.nameStart, nameEnd);
		}
		if (inScript && name.equalsIgnoreCase(ChallengeUtils.unscrambleWithKey("", 10))) {
			inScript = false;
		}
		done: {
			if (!buildTree && !strict3) {
				String local = keepPrefix ? name : stripPrefix(name);
				MessageSink sink = this.listener;
				if (sink != null) {
					sink.putEntry("", local, name, selfClosing);
				}
			} else {
				Route2 route;
				if (strict3) {
					route = updateTagStack(name, false);
				} else {
					route = new Route2(keepPrefix ? name : stripPrefix(name));
				}
				if (buildTree) {
					PathNode node = currentNode;
					if (node != null) {
						if (selfClosing) {
							node.position = node.rank;
						} else {
							node.position = attrStart;
						}
						// an element holding only whitespace keeps that whitespace as its text
						if (preserveWhitespace && node.getText().length() == 0) {
							PathNode current = currentNode;
							int end = current.position;
							int start = current.rank;
							if (end > start) {
								int blank = 1;
								for (; blank != 0 && start < currentNode.position; start++) {
									byte[] flags = this.charFlags;
									StringBuilder chars;
									int at;
									if (Integer.parseInt("") != 0) {
										chars = null;
										at = 1;
									} else {
										chars = buffer;
										at = start;
									}
									if ((flags[chars.charAt(at)] & 1) == 0) {
										blank = 0;
									}
								}
								HtmlTokenizer self;
								int from;
								if (Integer.parseInt("") != 0) {
									self = null;
									from = 1;
								} else {
									from = currentNode.rank;
									self = this;
								}
								int to = self.currentNode.position;
								String text = Base64Codec.substringBuilder(buffer, from, to);
								if (blank != 0) {
									currentNode.text = new StringBuffer(text);
								}
							}
						}
					}
				}
				PathNode node = currentNode;
				PathNode parent;
				if (node == null) {
					parent = null;
				} else {
					parent = node.parent;
				}
				String local;
				String uri;
				if (Integer.parseInt("") != 0) {
					local = null;
					uri = null;
				} else {
					uri = route.basePath;
					local = route.path;
				}
				MessageSink sink = this.listener;
				if (sink != null) {
					sink.putEntry(uri, local, name, selfClosing);
				}
				if (buildTree && parent != null) {
					currentNode = parent;
				}
				if (strict3) {
					if (openTags.isEmpty() || !name.equals(openTags.lastElement())) {
						throw new CryptoException(201, ChallengeUtils.unscrambleWithKey("", -49) + name);
					}
					Vector tags = openTags;
					int branch;
					int size;
					if (Integer.parseInt("") != 0) {
						branch = 9;
						size = 1;
					} else {
						size = openTags.size();
						branch = 11;
					}
					if (branch != 0) {
						tags.removeElementAt(size - 1);
					}
					List<PrincipalName> scope = namespaces.current;
					if (scope != null) {
						for (int i = 0; i < scope.size(); i++) {
							Object entry = scope.get(i);
							PrincipalName mapping;
							HtmlTokenizer self;
							if (Integer.parseInt("") != 0) {
								mapping = null;
								self = null;
							} else {
								mapping = (PrincipalName) entry;
								self = this;
							}
							String realm = mapping.realm;
							MessageSink owner = self.listener;
							if (owner != null) {
								owner.setGroup(realm);
							}
						}
					}
					ScopeStack2 stack = namespaces;
					if (stack.depth > 0) {
						int remaining;
						if (Integer.parseInt("") != 0) {
							remaining = 1;
						} else {
							remaining = stack.depth - 1;
						}
						stack.depth = remaining;
						if (remaining != 0) {
							break done;
						}
						reuse = 1;
					}
					int count = stack.stack.size();
					if (reuse == 0 && count > 0) {
						count--;
						stack.stack.remove(count);
					}
					stack.current = count > 0 ? stack.stack.get(count - 1) : empty;
				}
			}
		}
		if (Integer.parseInt("") == 0) {
			nameStart = cursor;
		}
		markStart = tokenStart;
	}

	public final void startTag(boolean selfClosing) {
		if (currentTag.length() == 6 && Base64Codec.sameIgnoreCase(Integer.parseInt("") == 0 ? ChallengeUtils.unscrambleWithKey("", 495)
				: "", currentTag)) {
			inScript = true;
		}
		if (!buildTree && !strict3) {
			String local = keepPrefix ? currentTag : stripPrefix(currentTag);
			String qualified = currentTag;
			MessageSink sink = this.listener;
			if (sink != null) {
				sink.addEntry("", local, qualified, selfClosing);
			}
		} else {
			Route2 route;
			if (strict3) {
				route = updateTagStack(currentTag, true);
			} else {
				route = new Route2(keepPrefix ? currentTag : stripPrefix(currentTag));
			}
			String uri = route.basePath;
			int parsed = Integer.parseInt("");
			HtmlTokenizer self = null;
			String local;
			if (parsed != 0) {
				local = null;
			} else {
				local = route.path;
				self = this;
			}
			String qualified = self.currentTag;
			MessageSink sink = this.listener;
			if (sink != null) {
				sink.addEntry(uri, local, qualified, selfClosing);
			}
			if (buildTree) {
				PathNode node = new PathNode(currentNode, route, pendingTags, attributeList, attrStart, cursor);
				currentNode = node;
				PathNode parent = node.parent;
				if (parent == null) {
					root = node;
				} else {
					parent.addChild(node);
				}
				if (currentMatch == null) {
					String lookup = lastLookup;
					if (lookup != null && lookup.length() > 0) {
						lastLookup = "";
					}
				}
			}
		}
		markStart = tokenStart;
	}

	public void setBuildTree(boolean buildTree) {
		this.buildTree = buildTree;
		if (buildTree) {
			strict3 = true;
			collapseWhitespace = true;
		} else {
			collapseWhitespace = false;
		}
	}

	public final boolean isLenient() {
		return !strict3 || lenient;
	}

	public final Route2 resolveTagName(String qualified) {
		int colon = qualified.indexOf(':');
		String realm = "";
		String local;
		String prefix;
		if (colon > 0) {
			local = qualified.substring(colon + 1);
			prefix = qualified.substring(0, colon);
		} else {
			local = qualified;
			prefix = "";
		}
		PrincipalName mapping = namespaces.findByName(prefix);
		if (mapping == null) {
			String message = "";
			if (Integer.parseInt("") == 0) {
				message = ChallengeUtils.unscrambleWithKey("", 369);
			}
			if (!isFlagTwoSet()) {
				throw new CryptoException(202, message);
			}
			accept(202, message);
		} else {
			realm = mapping.name;
		}
		return new Route2(prefix, local, realm, qualified);
	}

	public boolean isFlagOneSet() {
		return (parseFlags & 1) != 0;
	}

	public void emitText(String text) {
		MessageSink sink = this.listener;
		if (sink != null) {
			sink.setOwner(text);
		}
	}

	public boolean isFlagTwoSet() {
		return (parseFlags & 2) != 0;
	}

	@Override
	public void accept(int code, String message) {
		MessageSink sink = this.listener;
		if (sink != null) {
			sink.setStatus(code, message);
		}
	}

	public String getCurrentText() {
		return Base64Codec.substringBuilder(buffer, nameStart, nameEnd);
	}

	public final void appendText(String text) {
		if (text.length() <= 0) {
			return;
		}
		MessageSink sink = this.listener;
		if (sink != null) {
			sink.setOwner(text);
		}
		if (buildTree && currentNode != null) {
			StringBuilder joined = new StringBuilder();
			int parsed = Integer.parseInt("");
			PathNode node = null;
			PathNode current;
			if (parsed != 0) {
				joined = null;
				current = null;
			} else {
				node = currentNode;
				current = node;
			}
			node.text = new StringBuffer(TextBuilder.concat(joined, current.text, text));
		}
		if (Integer.parseInt("") == 0) {
			markStart = tokenStart;
		}
		textStart = textEnd;
	}

	public String getBufferedText() {
		if (usingBuffer) {
			if (this.nameStart < this.nameEnd) {
				StringBuffer collected = this.textBuffer;
				int parsed = Integer.parseInt("");
				StringBuilder chars = null;
				HtmlTokenizer self;
				if (parsed != 0) {
					self = null;
				} else {
					chars = buffer;
					self = this;
				}
				collected.append(Base64Codec.substringBuilder(chars, self.nameStart, this.nameEnd));
			}
			return this.textBuffer.toString();
		}
		int end = this.nameEnd;
		int start = this.nameStart;
		return end <= start ? "" : Base64Codec.substringBuilder(buffer, start, end);
	}

	public PathNode findNode(String path) {
		if (path.equals(lastLookup) && lastLookup.startsWith("")) {
			return currentMatch;
		}
		lastLookup = path;
		boolean absolute = false;
		if (path.startsWith("")) {
			path = path.substring(1);
			absolute = true;
		}
		PathNode node;
		if (absolute || (node = currentNode) == null) {
			node = root;
		}
		StringTokenizer st = new StringTokenizer(path, "");
		if (st.hasMoreTokens() && node != null) {
			node = node.resolvePath(st, absolute, false);
		}
		currentMatch = node;
		return node;
	}

	public String getTextRun() {
		int end = this.textEnd;
		int start = this.textStart;
		return end <= start ? "" : Base64Codec.substringBuilder(buffer, start, end);
	}

	public boolean hasPath(String path) {
		boolean located = false;
		if (path != null && !path.equals("") && !path.equals("")) {
			if (root == null) {
				return false;
			}
			if (findNode(path) != null) {
				located = true;
			}
		}
		return located;
	}

	public String getNodeText() {
		PathNode node = currentNode;
		if (node == null) {
			return "";
		}
		return node.text.toString();
	}

	public void feed(String data) {
		lastLookup = "";
		boolean keepAll = collapseWhitespace;
		HtmlTokenizer self = null;
		int count = 1;
		if (keepAll) {
			buffer.append(data);
		} else {
			// drop the already processed part of the buffer
			if (this.state == 0 && this.textStart < this.markStart) {
				StringBuilder chars = buffer;
				int branch;
				String flag;
				int end;
				int start;
				if (Integer.parseInt("") != 0) {
					branch = 15;
					flag = "";
					end = 1;
					start = 1;
				} else {
					end = this.textStart;
					start = 0;
					flag = "";
					branch = 8;
				}
				HtmlTokenizer owner;
				if (branch != 0) {
					chars.delete(start, end);
					owner = this;
					flag = "";
					branch = 0;
				} else {
					branch += 6;
					owner = null;
				}
				if (Integer.parseInt(flag) != 0) {
					branch += 14;
				} else {
					owner.markStart = this.textStart;
					branch += 8;
				}
				int consumed;
				HtmlTokenizer other;
				if (branch != 0) {
					consumed = this.consumedCount;
					other = this;
				} else {
					other = null;
					consumed = 1;
				}
				other.consumedCount = consumed + this.textStart;
			} else {
				int mark = this.markStart;
				if (mark > 0) {
					int cut;
					if (mark < buffer.length()) {
						cut = this.markStart;
					} else {
						cut = buffer.length();
					}
					StringBuilder chars;
					int start;
					int end;
					if (Integer.parseInt("") != 0) {
						chars = null;
						start = 1;
						end = 1;
					} else {
						chars = buffer;
						end = cut;
						start = 0;
					}
					chars.delete(start, end);
					this.consumedCount += cut;
				}
			}
			int mark = this.markStart;
			if (mark > 0) {
				this.nameStart = this.nameStart < mark ? 0 : this.nameStart - mark;
				this.nameEnd = this.nameEnd < mark ? 0 : this.nameEnd - mark;
				this.textStart = this.textStart < mark ? 0 : this.textStart - mark;
				this.textEnd = this.textEnd < mark ? 0 : this.textEnd - mark;
				this.tokenStart = this.tokenStart < mark ? 0 : this.tokenStart - mark;
				this.cursor = this.cursor < mark ? 0 : this.cursor - mark;
				this.attrStart = this.attrStart < mark ? 0 : this.attrStart - mark;
				this.entityStart = this.entityStart < mark ? 0 : this.entityStart - mark;
				this.entityEnd = this.entityEnd < mark ? 0 : this.entityEnd - mark;
				this.markStart = 0;
			}
			buffer.append(data);
		}
		int length = data.length();
		if (Integer.parseInt("") == 0) {
			self = this;
			count = length;
		}
		self.scan(self.cursor + count);
		if (self.autoFlush) {
			self.flush();
		}
	}

	public final void readAttributeName() {
		String flag = "";
		int parsed = Integer.parseInt("");
		HtmlTokenizer self = null;
		int branch;
		String flag2;
		StringPool pool;
		StringBuilder chars;
		if (parsed != 0) {
			branch = 13;
			flag2 = "";
			pool = null;
			chars = null;
		} else {
			pool = slicer;
			chars = buffer;
			flag2 = "";
			branch = 12;
		}
		int start;
		if (branch != 0) {
			start = this.nameStart;
			self = this;
		} else {
			start = 1;
			flag = flag2;
		}
		if (Integer.parseInt(flag) == 0) {
			rawTagName = pool.intern(chars, start, self.nameEnd);
		}
		this.nameStart = cursor;
	}

	public void selectNode(String path) {
		if (path != null && !path.equals("") && !path.equals("")) {
			int found;
			if (!path.equals("") && !path.equals("")) {
				if (root == null) {
					throw new CryptoException(210,
							ChallengeUtils.unscrambleWithKey("", -8));
				}
				PathNode node = findNode(path);
				if (node != null) {
					currentNode = node;
					String flag = "";
					int parsed = Integer.parseInt("");
					Vector none = null;
					int branch;
					String flag2;
					PathNode current;
					HtmlTokenizer self;
					if (parsed != 0) {
						branch = 13;
						flag2 = "";
						current = null;
						self = null;
					} else {
						current = currentNode;
						flag2 = "";
						self = this;
						branch = 9;
					}
					if (branch != 0) {
						self.pendingTags = current.predicates;
						self = this;
					} else {
						flag = flag2;
					}
					self.attributeList = Integer.parseInt(flag) == 0 ? currentNode.namespaces : none;
					if (autoClose) {
						node.getDisplayName();
					}
				}
				if (node != null) {
					found = 1;
				} else {
					found = 0;
				}
			} else {
				found = 0;
			}
			if (found == 0) {
				throw new CryptoException(207, ChallengeUtils.unscrambleText(1645, ""));
			}
			return;
		}
	}

	public final Route2 parseQualifiedName(String qualified) {
		int branch = Integer.parseInt("") != 0 ? 12 : 8;
		String realm = "";
		String prefix;
		if (branch != 0) {
			prefix = "";
		} else {
			prefix = null;
		}
		int colon = qualified.indexOf(':');
		String local;
		if (colon > 0) {
			prefix = qualified.substring(0, colon);
			if (prefix.equals(ChallengeUtils.unscrambleWithKey("", 1701))) {
				ChallengeUtils.unscrambleWithKey("", 38);
			}
			colon++;
			local = qualified.substring(colon);
		} else {
			local = qualified;
		}
		if (prefix != null && prefix.length() != 0) {
			PrincipalName mapping = namespaces.findByName(prefix);
			if (mapping == null) {
				String message = "";
				if (Integer.parseInt("") == 0) {
					message = ChallengeUtils.unscrambleWithKey("", 3);
				}
				if (!isFlagOneSet()) {
					throw new CryptoException(203, message);
				}
				accept(203, message);
			} else {
				realm = mapping.name;
			}
		}
		return new Route2(prefix, local, realm, qualified);
	}

	public final void finishAttribute() {
		if (strict3 && rawTagName.startsWith(ChallengeUtils.unscrambleText(Integer.parseInt("") != 0 ? 1 : 110, ""))) {
			int parsed = Integer.parseInt("");
			PrincipalName mapping = null;
			String name;
			String prefix;
			if (parsed != 0) {
				name = "";
				prefix = null;
			} else {
				name = rawTagName;
				prefix = "";
			}
			int colon = name.indexOf("");
			if (colon > 0) {
				prefix = Base64Codec.substringFrom(rawTagName, colon + 1);
			}
			String uri = getCurrentText();
			if (Integer.parseInt("") != 0) {
				uri = null;
			} else {
				mapping = new PrincipalName(uri, prefix);
			}
			if (recordAttributes) {
				attributeList.add(mapping);
			}
			namespaces.add(mapping);
			for (int i = 0; i < pendingTags.size(); i++) {
				QualifiedAttribute attribute = (QualifiedAttribute) pendingTags.get(i);
				if (attribute != null && prefix.equals(attribute.prefix)) {
					attribute.namespace = uri;
				}
			}
			MessageSink sink = this.listener;
			if (sink != null) {
				sink.setUser(prefix, uri);
			}
		} else if (fragment) {
			getBufferedText();
		} else {
			Route2 route;
			try {
				route = parseQualifiedName(rawTagName);
			} catch (CryptoException cbe) {
				route = new Route2(rawTagName);
			}
			String path = route.path;
			String basePath = route.basePath;
			String label = route.label;
			String value = getBufferedText();
			pendingTags.add(new QualifiedAttribute(path, basePath, label, value));
		}
		int branch;
		if (Integer.parseInt("") != 0) {
			branch = 13;
		} else {
			rawTagName = "";
			branch = 15;
		}
		if (branch != 0) {
			nameStart = cursor;
		}
		usingBuffer = false;
	}

	public final String stripPrefix(String name) {
		int colon = name.indexOf(':');
		if (colon > 0) {
			colon++;
			name = name.substring(colon);
		}
		return name;
	}

	public final void readCommentEnd() {
		int branch;
		HtmlTokenizer self;
		if (Integer.parseInt("") != 0) {
			branch = 7;
			self = null;
		} else {
			flushText(0);
			branch = 9;
			self = this;
		}
		if (branch != 0) {
			String comment = self.getCurrentText();
			MessageSink sink = this.listener;
			if (sink != null) {
				sink.setPath(comment);
			}
		}
		markStart = tokenStart;
	}

	public final void captureTagName() {
		String flag = "";
		int parsed = Integer.parseInt("");
		String flag2 = "";
		String cleared = null;
		String flag3;
		StringPool pool;
		StringBuilder chars;
		int branch;
		if (parsed != 0) {
			branch = 11;
			flag3 = "";
			pool = null;
			chars = null;
		} else {
			pool = slicer;
			chars = buffer;
			flag3 = "";
			branch = 9;
		}
		int next = 1;
		int start;
		HtmlTokenizer self;
		if (branch != 0) {
			start = this.nameStart;
			self = this;
			branch = 0;
			flag3 = "";
		} else {
			branch += 12;
			self = null;
			start = 1;
		}
		if (Integer.parseInt(flag3) != 0) {
			branch += 13;
			flag2 = flag3;
		} else {
			currentTag = pool.intern(chars, start, self.nameEnd);
			branch += 12;
		}
		HtmlTokenizer target;
		if (branch != 0) {
			next = cursor;
			target = this;
		} else {
			flag = flag2;
			target = null;
		}
		if (Integer.parseInt(flag) == 0) {
			target.nameStart = next;
			cleared = "";
			target = this;
		}
		target.rawTagName = cleared;
		if (strict3) {
			namespaces.clear();
			openTags.addElement(currentTag);
		}
	}

	public final void emitSelfClosingTag() {
		startTag(true);
		endTag(true);
	}

	public final void emitComment() {
		int branch;
		HtmlTokenizer self;
		if (Integer.parseInt("") != 0) {
			branch = 8;
			self = null;
		} else {
			flushText(0);
			branch = 5;
			self = this;
		}
		if (branch != 0) {
			String comment = self.getCurrentText();
			MessageSink sink = this.listener;
			if (sink != null) {
				sink.setHost(comment);
			}
		}
		markStart = tokenStart;
	}

	public final void processDoctype() {
		flushText(0);
		int start = this.nameStart;
		int end = this.nameEnd;
		String content;
		if (start < end) {
			content = substringOf(start, end);
		} else {
			content = "";
		}
		int space = content.indexOf(" ");
		if (space > -1) {
			String attributes = content.substring(space + 1);
			RegexScanner scanner;
			if (Integer.parseInt("") != 0) {
				scanner = null;
			} else {
				scanner = attributePattern.matcher(attributes);
			}
			if (scanner.found) {
				do {
					String name = scanner.group(1);
					String value;
					if (Integer.parseInt("") != 0) {
						value = name;
						name = null;
					} else {
						value = scanner.group(3);
					}
					name.equalsIgnoreCase(ChallengeUtils.unscrambleWithKey("", 2915));
					if (!fragment) {
						pendingTags.add(new QualifiedAttribute(name, "", "", value));
					}
				} while (scanner.advance());
			}
		}
		MessageSink sink = this.listener;
		if (sink != null) {
			sink.setComment(content);
		}
		if (!fragment) {
			pendingTags.clear();
		}
		if (Integer.parseInt("") == 0) {
			markStart = tokenStart;
		}
		this.nameStart = cursor;
	}

	public final void emitCdata() {
		String content = getCurrentText();
		int parsed = Integer.parseInt("");
		PathNode node = null;
		String text;
		if (parsed != 0) {
			text = content;
			content = null;
		} else {
			text = "";
		}
		if (textEnd > textStart) {
			text = getTextRun();
		}
		String trimmed = content.trim();
		MessageSink sink = this.listener;
		if (sink != null) {
			sink.setFileName(trimmed, text);
		}
		if (buildTree && content.equals(ChallengeUtils.unscrambleText(103, "")) && currentNode != null) {
			StringBuilder joined = new StringBuilder();
			PathNode current;
			if (Integer.parseInt("") != 0) {
				joined = null;
				current = null;
			} else {
				node = currentNode;
				current = node;
			}
			node.text = new StringBuffer(TextBuilder.concat(joined, current.text, text));
		}
		int branch;
		if (Integer.parseInt("") != 0) {
			branch = 8;
		} else {
			markStart = tokenStart;
			branch = 11;
		}
		if (branch != 0) {
			textStart = cursor;
		}
		nameStart = cursor;
	}

	public final void reset() {
		String flag = "";
		int parsed = Integer.parseInt("");
		String flag2 = "";
		int branch = 0;
		String flag3;
		int step;
		if (parsed != 0) {
			flag3 = "";
			step = 5;
		} else {
			state = 0;
			step = 4;
			flag3 = "";
		}
		String cleared = null;
		String empty;
		if (step != 0) {
			inScript = false;
			flag3 = "";
			step = 0;
			empty = "";
		} else {
			step += 11;
			empty = null;
		}
		if (Integer.parseInt(flag3) != 0) {
			step += 7;
		} else {
			currentTag = empty;
			step += 6;
			flag3 = "";
		}
		if (step != 0) {
			rawTagName = "";
			flag3 = "";
			step = 0;
		} else {
			step += 9;
		}
		if (Integer.parseInt(flag3) != 0) {
			step += 13;
		} else {
			cursor = 0;
			step += 13;
			flag3 = "";
		}
		int step2;
		if (step != 0) {
			attrStart = 0;
			flag3 = "";
			step2 = 0;
		} else {
			step2 = step + 4;
		}
		if (Integer.parseInt(flag3) != 0) {
			step2 += 10;
		} else {
			markStart = 0;
			step2 += 11;
			flag3 = "";
		}
		if (step2 != 0) {
			tokenStart = 0;
			flag3 = "";
			step2 = 0;
		} else {
			step2 += 12;
		}
		if (Integer.parseInt(flag3) != 0) {
			step2 += 10;
		} else {
			consumedCount = 0;
			step2 += 7;
			flag3 = "";
		}
		if (step2 != 0) {
			textStart = 0;
			flag3 = "";
			step2 = 0;
		} else {
			step2 += 13;
		}
		if (Integer.parseInt(flag3) != 0) {
			step2 += 11;
		} else {
			textEnd = 0;
			step2 += 11;
			flag3 = "";
		}
		if (step2 != 0) {
			nameStart = 0;
			flag3 = "";
			step2 = 0;
		} else {
			step2 += 15;
		}
		if (Integer.parseInt(flag3) != 0) {
			step2 += 6;
		} else {
			nameEnd = 0;
			step2 += 3;
			flag3 = "";
		}
		int step3;
		if (step2 != 0) {
			entityStart = 0;
			flag3 = "";
			step3 = 0;
		} else {
			step3 = step2 + 4;
		}
		if (Integer.parseInt(flag3) != 0) {
			step3 += 8;
		} else {
			entityEnd = 0;
			step3 += 11;
			flag3 = "";
		}
		if (step3 != 0) {
			openTags.clear();
			flag3 = "";
			step3 = 0;
		} else {
			step3 += 15;
		}
		if (Integer.parseInt(flag3) != 0) {
			step3 += 7;
		} else {
			ScopeStack2 stack = namespaces;
			List<List<PrincipalName>> scopes = stack.stack;
			ScopeStack2 target;
			if (Integer.parseInt("") != 0) {
				target = null;
			} else {
				scopes.clear();
				target = stack;
			}
			target.current = null;
			stack.depth = 0;
			step3 += 15;
			flag3 = "";
		}
		if (step3 != 0) {
			root = null;
			flag3 = "";
			step3 = 0;
		} else {
			step3 += 7;
		}
		if (Integer.parseInt(flag3) != 0) {
			step3 += 10;
		} else {
			currentNode = null;
			step3 += 15;
			flag3 = "";
		}
		if (step3 != 0) {
			pendingTags.clear();
			flag3 = "";
			step3 = 0;
		} else {
			step3 += 14;
		}
		if (Integer.parseInt(flag3) != 0) {
			step3 += 8;
		} else {
			attributeList.clear();
			step3 += 5;
			flag3 = "";
		}
		StringPool pool;
		HtmlTokenizer self;
		if (step3 != 0) {
			pool = new StringPool();
			self = this;
			flag3 = "";
		} else {
			branch = step3 + 7;
			pool = null;
			self = null;
		}
		StringBuilder chars;
		if (Integer.parseInt(flag3) != 0) {
			branch += 6;
			flag2 = flag3;
			chars = null;
		} else {
			self.slicer = pool;
			chars = new StringBuilder();
			branch += 8;
			self = this;
		}
		if (branch != 0) {
			self.buffer = chars;
			cleared = "";
			self = this;
		} else {
			flag = flag2;
		}
		self.writeText(ChallengeUtils.unscrambleWithKey(cleared, Integer.parseInt(flag) != 0 ? 1 : 297));
	}

	// Hands on the text read so far (autoFlush: after each feed), the way a line break does.
	public final void flush() {
		if (this.state == 0) {
			tokenStart = this.cursor;
			textEnd = this.cursor;
			flushText(3);
		}
	}
}

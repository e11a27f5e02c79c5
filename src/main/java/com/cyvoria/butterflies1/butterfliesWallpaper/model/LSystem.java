package com.cyvoria.butterflies1.butterfliesWallpaper.model;

import java.util.Vector;

/**
 * Rewrites a sentence that starts as the axiom: each generate() replaces, in one pass, every
 * occurrence of a rule's predecessor with its successor. Text that no rule matches is kept.
 */
public class LSystem {

    public static class LSystemRule {
        private String predecessor;
        private String successor;

        public LSystemRule(String predecessor, String successor) {
            this.predecessor = predecessor;
            this.successor = successor;
        }
    }

    private String sentence = "";
    private Vector<LSystemRule> rules = new Vector<LSystemRule>();

    public void setAxiom(String axiom) {
        sentence = axiom;
    }

    public void addRule(LSystemRule rule) {
        rules.add(rule);
    }

    public void generate() {
        StringBuilder next = new StringBuilder();
        int i = 0;
        while (i < sentence.length()) {
            LSystemRule match = null;
            for (LSystemRule rule : rules) {
                if (sentence.startsWith(rule.predecessor, i)) {
                    match = rule;
                    break;
                }
            }
            if (match == null) {
                next.append(sentence.charAt(i++));
            } else {
                next.append(match.successor);
                i += match.predecessor.length();
            }
        }
        sentence = next.toString();
    }

    public String getSentence() {
        return sentence;
    }
}

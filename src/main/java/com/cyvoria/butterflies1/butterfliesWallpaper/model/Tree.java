package com.cyvoria.butterflies1.butterfliesWallpaper.model;

import app.math.vector.Vector3;

import java.util.Vector;

/**
 * A tree as a list of straight branches.
 */
public class Tree {

    public static class Branch {
        private Branch parent;
        private Vector3 startPos;
        private Vector3 endPos;
        private float thickness;

        /**
         * Both points are copied, so the caller may go on moving its own vectors.
         */
        public Branch(Branch parent, Vector3 startPos, Vector3 endPos, float thickness) {
            this.parent = parent;
            this.startPos = new Vector3(startPos);
            this.endPos = new Vector3(endPos);
            this.thickness = thickness;
        }

        public Vector3 getStartPos() {
            return startPos;
        }

        public Vector3 getEndPos() {
            return endPos;
        }
    }

    private Vector<Branch> branches = new Vector<Branch>();

    public void addBranch(Branch branch) {
        branches.add(branch);
    }

    public Vector<Branch> getBranches() {
        return branches;
    }
}

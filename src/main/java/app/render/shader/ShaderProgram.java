package app.render.shader;

import android.content.Context;
import android.opengl.GLES20;

import support.graphics.util.ShaderUtils;

public class ShaderProgram {

  // Uniform constants
  public static final String U_MATRIX = "u_MVPMatrix";
  public static final String U_MVMATRIX = "u_MVMatrix";
  public static final String U_COLOR = "u_Color";
  public static final String U_TEXTURE_UNIT = "u_TextureUnit";
  public static final String U_LIGHTPOS = "u_LightPos";

  // Attribute constants
  public static final String A_POSITION = "a_Position";
  public static final String A_COLOR = "a_Color";
  public static final String A_NORMAL = "a_Normal";
  public static final String A_TEXTURE_COORDINATES = "a_TextureCoordinates";

  // Shader program
   public final int program;

   /**
    * Reads both shader sources from raw resources, compiles and links them. program stays 0 if no
    * program object could be created or linking failed. Must run on a thread with a current GL
    * context.
    */
   public ShaderProgram(Context context, int vertexShaderResourceId,
      int fragmentShaderResourceId) {
    // Compile the shaders and link the program.
    String vertexShader = ShaderUtils.readRawResource(context, vertexShaderResourceId);
    String fragmentShader = ShaderUtils.readRawResource(context, fragmentShaderResourceId);
    int vertex = ShaderUtils.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
    int fragment = ShaderUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
    int programId = GLES20.glCreateProgram();
    if (programId != 0) {
      GLES20.glAttachShader(programId, vertex);
      GLES20.glAttachShader(programId, fragment);
      GLES20.glLinkProgram(programId);// Create OpenGL program executables

      // Link status is read back so a failed link is deleted and leaves program at 0, not a
      // half-built object.
      int[] linkStatus = new int[1];
      GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
      if (linkStatus[0] == GLES20.GL_FALSE) {
        GLES20.glDeleteProgram(programId);
        programId = 0;
      }
    }
    // Flagged for deletion here, the shaders go with the program that holds them.
    GLES20.glDeleteShader(vertex);
    GLES20.glDeleteShader(fragment);
    program = programId;
  }

   /**
    * Uniforms set afterwards apply to the program bound here, so call this before setting them.
    */
   public void useProgram() {
    GLES20.glUseProgram(program); // Set the current OpenGL shader program to this program.
  }

}

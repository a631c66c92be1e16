/*
 * Declares an empty class with no fields, members or Gson annotations.
 */
package models

class ScoresData

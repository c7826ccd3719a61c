#!/bin/sh
# Deletes the file given; silent when it is absent.
rm -f -- "$1"
